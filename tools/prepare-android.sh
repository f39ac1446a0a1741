#!/usr/bin/env bash
# Unpacks the AAR dependencies onto the class path and links the app's and the libraries'
# resources with Debian's aapt into R classes and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar-unpacked $T/classes $T/generated-sources/r
res_args=()
pkgs=()
for aar in $T/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; fi
    for j in "$dir"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d $T/classes -x 'META-INF/*' 2>/dev/null || true; done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
mkdir -p src/main/assets src/main/res
# the app's assets with the libraries' (a library's font, say), as Android's build merges them
rm -rf $T/merged-assets && mkdir -p $T/merged-assets
for d in $T/aar-unpacked/*/assets src/main/assets; do [ -d "$d" ] && cp -r "$d"/. $T/merged-assets/; done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A $T/merged-assets \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/resources.ap_ \
  ${extra:+--extra-packages $extra}
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(cd $T && pwd)/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.briteTo
PROPS
