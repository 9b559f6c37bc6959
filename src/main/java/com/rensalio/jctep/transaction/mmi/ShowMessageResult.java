/*
 * Result of a show-message request. It reports whether the OK key or the stop key was pressed,
 * whether the request was aborted, an error and the terminal identifier. error and
 * terminalIdentifier are package-private and reached publicly through getError and
 * getTerminalIdentifier. CppProxy answers each accessor by calling a native method with its handle
 * on every call, and frees the native object once.
 */
package com.rensalio.jctep.transaction.mmi;

import com.rensalio.jctep.error.Error;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ShowMessageResult
{
	/**
	 * These public wrappers are the only way code outside the package reads the error and the
	 * terminal identifier.
	 */
	public Error getError() { return this.error(); }
	public String getTerminalIdentifier() { return this.terminalIdentifier(); }
	
	/*package*/ ShowMessageResult() {}
	/*package*/ abstract Error error();
	/**
	 * The three flags each come from a separate native call. This class does not make them
	 * exclusive.
	 */
	public abstract boolean okKeyPressed();
	public abstract boolean stopKeyPressed();
	public abstract boolean aborted();
	/*package*/ abstract String terminalIdentifier();
	
	private static final class CppProxy extends ShowMessageResult
	{
		private final long nativeRef;
		private final AtomicBoolean destroyed = new AtomicBoolean(false);
		
		private CppProxy(long nativeRef)
		{
			// A zero handle is rejected before any accessor can pass it to native code.
			if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
			this.nativeRef = nativeRef;
		}
		
		public void destroy()
		{
			// getAndSet returns the old value, so only the first call frees the native object, and
			// later or concurrent calls do nothing.
			boolean destroyed = this.destroyed.getAndSet(true);
			if (!destroyed) this.nativeDestroy(this.nativeRef);
		}

		protected void finalize() throws Throwable
		{
			// If destroy was never called, the native object is freed at collection. Otherwise
			// this only runs super.finalize.
			destroy();
			super.finalize();
		}
		
		@Override
		public Error error()
		{
			// Each accessor goes to native code on every call; nothing is cached here.
			return native_error(this.nativeRef);
		}
		private native Error native_error(long _nativeRef);

		@Override
		public boolean okKeyPressed()
		{
			return native_okKeyPressed(this.nativeRef);
		}
		private native boolean native_okKeyPressed(long _nativeRef);
		
		@Override
		public boolean stopKeyPressed()
		{
			return native_stopKeyPressed(this.nativeRef);
		}
		private native boolean native_stopKeyPressed(long _nativeRef);
		
		@Override
		public boolean aborted()
		{
			return native_aborted(this.nativeRef);
		}
		private native boolean native_aborted(long _nativeRef);

		@Override
		public String terminalIdentifier()
		{
			return native_terminalIdentifier(this.nativeRef);
		}
		private native String native_terminalIdentifier(long _nativeRef);
		
		private native void nativeDestroy(long nativeRef);
	}
}
