#!/usr/bin/env bash
# Run by Maven (generate-sources): puts the AARs' classes on the class paths, makes R.java with
# Debian's aapt for the app and for each library package that reads its own R, and writes the
# resource package and test_config.properties that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk
manifest=$PWD/src/main/AndroidManifest.xml

# unzip exits 11 when the pattern matches nothing (support-v4's classes.jar is empty)
unjar() { unzip -qqo "$1" -x 'META-INF/*' -d "$2" >/dev/null 2>&1 || [ $? -eq 11 ]; }

mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar"
res_args=()
packages=()
for aar in "$target"/aars/test/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  # AARs the app uses go onto both class paths; Robolectric's own only onto the test one
  if [ -e "$target/aars/main/$name.aar" ]; then out="$target/classes"; else out="$target/test-classes"; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -e "$jar" ] && unjar "$jar" "$out"
  done
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" \
  -S src/main/res "${res_args[@]}" -J "$target/generated-sources/r" \
  --custom-package com.jalrazo.intruck.itl --extra-packages "$extra" \
  -F "$PWD/$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$PWD/$target/resources.ap_
android_custom_package=com.jalrazo.intruck.itl
EOF
