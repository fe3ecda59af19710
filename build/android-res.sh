#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every resolved AAR to target/aar-files/.
#   1. every AAR's classes.jar (+ libs/*.jar) into target/classes: on the compile and test class path
#   2. aapt (v1) over the app's res, assets and manifest with the AARs' res: R for the app and each library
#      package, and the resource apk that Robolectric loads
#   3. target/compile-src: links to the sources of src/main/java and stubs/ less the files named in the left-out list
#   4. Robolectric's com/android/tools/test_config.properties
# After changing an AAR version run `mvn clean test` (old classes stay in target/classes).
# usage: android-res.sh <basedir> <build-dir> <framework-res.apk> <left-out list>
set -euo pipefail
BASE=$1; T=$2; FW=$3; LEFT=$4
AARS=$T/aars; GEN=$T/generated-sources/r; CLS=$T/classes
command -v aapt >/dev/null || { echo "ERROR: aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "ERROR: $FW not found: apt-get install -y android-framework-res" >&2; exit 1; }
mkdir -p "$GEN" "$CLS" "$T/test-classes/com/android/tools" "$AARS"

for a in "$T"/aar-files/*.aar; do
  d="$AARS/$(basename "$a" .aar)"
  if [ ! -d "$d" ]; then
    ex=(); unzip -l "$a" 'jni/*' >/dev/null 2>&1 && ex=(-x 'jni/*')
    unzip -qo "$a" "${ex[@]}" -d "$d"
    # aapt v1 reads no aapt2-era syntax: <id name=".."/> -> <item type="id" ../>, no format= on android: attrs,
    # and forward "@id/x" references in layouts -> "@+id/x"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
        -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
  fi
done

res_args=(); pkgs=()
for d in "$AARS"/*/; do
  d=${d%/}
  if [ ! -f "$d/.extracted" ]; then
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -x 'META-INF/*.kotlin_module' -d "$CLS"
    done
    touch "$d/.extracted"
  fi
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ] && [ -f "$d/AndroidManifest.xml" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
    [ -n "$pkg" ] && pkgs+=("$pkg")
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

rm -rf "$T/merged-assets"; mkdir -p "$T/merged-assets"
for d in "$AARS"/*/assets "$BASE/src/main/assets"; do
  [ -d "$d" ] && cp -r "$d"/. "$T/merged-assets"/
done

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" \
  -S "$BASE/src/main/res" "${res_args[@]}" -A "$T/merged-assets" \
  --extra-packages "$extra" -J "$GEN" -F "$T/resources.ap_"

SRC=$T/compile-src
rm -rf "$SRC"; mkdir -p "$SRC"
for root in "$BASE/src/main/java" "$BASE/stubs/src"; do
  [ -d "$root" ] || continue
  (cd "$root" && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's#^\./##' | while read -r f; do
    grep -qxF "src/main/java/$f" "$LEFT" 2>/dev/null && continue
    mkdir -p "$SRC/$(dirname "$f")"; ln -s "$root/$f" "$SRC/$f"
  done
done

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.talbeno.android.everomycareportal
PROPS
