#!/bin/bash
# Android resource step of the Maven build: exec-maven-plugin runs it in generate-sources, cwd = project dir.
# In : src/main/AndroidManifest.xml, src/main/res, and the AARs that maven-dependency-plugin copied
#      to target/aar/<scope>/<artifactId>.aar (copy-dependencies, useSubDirectoryPerScope, stripVersion).
# Out: target/generated-sources/r   R.java of the app (all ids) + one R.java per library package
#                                   holding only the symbols of that library's R.txt (same ids)
#      target/resources.ap_         compiled resources + binary manifest, read by Robolectric
#      target/classes               <- classes.jar (+ libs/*.jar) of compile/runtime-scope AARs
#      target/test-classes          <- classes.jar (+ libs/*.jar) of test-scope AARs (androidx.test:monitor)
set -euo pipefail
FRAMEWORK=${ANDROID_FRAMEWORK:-/usr/share/android-framework-res/framework-res.apk}
T=target
GEN=$T/generated-sources/r
res=(-S src/main/res)
libs=()
for a in "$T"/aar/*/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  if [ -d "$d/res" ]; then
    res+=(-S "$d/res")
    # AAR resources are written for aapt2; aapt (v1) needs three rewrites:
    #  <id name=".."/> -> <item type="id" name=".."/>; no format= on an android: attr inside a
    #  declare-styleable; "@id/x" -> "@+id/x" in XML files (aapt v1 rejects forward references)
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name=#<item type="id" name=#g; s#</id>#</item>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
  fi
  [ -s "$d/R.txt" ] && libs+=("$d")
  case "$d" in */test/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  mkdir -p "$out"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
  done
done

rm -rf "$GEN" && mkdir -p "$GEN"
(set -x; aapt package -f -m --auto-add-overlay --max-res-version 29 -M src/main/AndroidManifest.xml "${res[@]}" \
  --extra-packages com.fenvevo.designlib.circuitui:com.fenvevo.base.common:com.zalsavel.android.sdk.core \
  -I "$FRAMEWORK" -J "$GEN" --output-text-symbols "$T" -F "$T/resources.ap_")

# Library R classes: the symbols listed in the libraries' R.txt, with the ids aapt gave them (target/R.txt)
declare -A rtxt
for d in "${libs[@]}"; do
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  rtxt[$pkg]+=" $d/R.txt"
done
for pkg in "${!rtxt[@]}"; do
  mkdir -p "$GEN/${pkg//.//}"
  # shellcheck disable=SC2086
  awk -v pkg="$pkg" '
    FNR == NR { v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); id[$2 " " $3] = v; next }
    !(($2 " " $3) in id) { miss[FILENAME]++; next }    # symbols of other versions of its dependencies
    !seen[$2 " " $3]++ { body[$2] = body[$2] "    public static final " $1 " " $3 " = " id[$2 " " $3] ";\n" }
    END { for (f in miss) printf "aapt.sh: %d symbols of %s not linked\n", miss[f], f > "/dev/stderr"
          printf "package %s;\n\npublic final class R {\n", pkg
          for (t in body) printf "  public static final class %s {\n%s  }\n", t, body[t]
          print "}" }' "$T/R.txt" ${rtxt[$pkg]} > "$GEN/${pkg//.//}/R.java"
done
