#!/usr/bin/env bash
# Stands in for the Android Gradle plugin: unpacks the AndroidX AARs that maven-dependency-plugin
# copied to target/aars (main ones into target/classes, test ones into target/test-classes) and has
# Debian's aapt build R and target/resources.ap_ from src/main/res and the AARs' resources.
set -euo pipefail
cd "$(dirname "$0")"
target=target
framework=/usr/share/android-framework-res/framework-res.apk
res_args=()
packages=()
for kind in main test; do
  out=$target/classes
  [ "$kind" = test ] && out=$target/test-classes
  mkdir -p "$out"
  for aar in "$target"/aars/$kind/*.aar; do
    dir=$target/aars/unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
    if [ "$kind" = main ] && [ -s "$dir/R.txt" ]; then
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
      if [ -d "$dir/res" ]; then
        # aapt v1 does not know <id name="x"/> in values files. Debian's framework-res.apk is API 29:
        # it lacks android:lStar (API 31, read only when inflating colour state lists) and the API 31
        # splash screen attributes that core-splashscreen's values-v31 maps its own attributes to.
        find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -e 's/<id name="\([^"]*\)"\s*\/>/<item name="\1" type="id"\/>/g' -e '/<attr name="android:lStar"\/>/d' {} +
        rm -rf "$dir/res/values-v31"
        res_args+=(-S "$dir/res")
      fi
    fi
  done
done
mkdir -p "$target/generated-sources/r"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$framework" -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "$extra"
