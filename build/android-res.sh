#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes into target/classes) and links the app's resources with
# theirs through Debian's aapt: R.java for the app and every AAR package, and a resource apk for Robolectric.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar-unpacked" "$t/generated-sources/r" "$t/test-classes/com/android/tools"

unpack() { # aar, directory its classes go to
  local name dir
  name=$(basename "$1" .aar)
  dir="$t/aar-unpacked/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    touch "$dir/.done"
  fi
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    # exit 11: the jar holds nothing but META-INF (an umbrella AAR such as support-v4)
    [ ! -f "$jar" ] || unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" >/dev/null || [ $? -eq 11 ]
  done
}

res_args=(-S "$base/src/main/res")
pkgs=()
for aar in "$t"/aar/*.aar; do
  unpack "$aar" "$t/classes"
  dir="$t/aar-unpacked/$(basename "$aar" .aar)"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
for aar in "$t"/test-aar/*.aar; do
  [ -f "$aar" ] && unpack "$aar" "$t/test-aar-classes"
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$framework" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/app.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=com.rennevel.hiniutrip
PROPS
