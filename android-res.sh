#!/usr/bin/env bash
# Called by the build (generate-sources): puts each AAR's classes on the class path and links the
# app's resources with every AAR's res/ through Debian's aapt, giving R.java and resources.ap_.
set -euo pipefail
target=$1
cd "$(dirname "$0")"
mkdir -p "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
unpack() { # $1 = folder of AARs, $2 = class output
  for aar in "$target"/aars/$1/*.aar; do
    [ -e "$aar" ] || continue
    if [ "$1" = test ] && [ -e "$target/aars/main/$(basename "$aar")" ]; then continue; fi
    dir="$target/aars/unpacked/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
rm -rf "$target/aars/unpacked"
unpack test "$target/test-aar-classes"
unpack main "$target/classes"
args=() packages=()
for aar in "$target"/aars/main/*.aar; do
  dir="$target/aars/unpacked/$(basename "$aar" .aar)"
  if [ -d "$dir/res" ]; then args+=(-S "$dir/res"); fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
if [ -d src/main/assets ]; then args+=(-A src/main/assets); fi
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$extra" -F "$target/resources.ap_"
