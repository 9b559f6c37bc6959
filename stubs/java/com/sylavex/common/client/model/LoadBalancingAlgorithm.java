// Stand-in for the payment SDK's com.sylavex.common.client.model.LoadBalancingAlgorithm (the SDK is not
// in the project): how the client picks one of the server addresses.
package com.sylavex.common.client.model;

public enum LoadBalancingAlgorithm {
    FIRST_ALIVE
}
