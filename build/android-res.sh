#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aar
# (target/test-aar for the test scope), puts their classes on the class path and links the app's
# resources with theirs through aapt: R.java for the app, cn.prilatia.view and each AAR package,
# and target/resources.ap_, the resource table that Robolectric loads.
set -euo pipefail
shopt -s nullglob
cd "$(dirname "$0")/.."
framework_res=$1 r_dir=$2
res=(-S src/main/res)
packages=cn.prilatia.view
unpack() { # $1: folder of AARs, $2: where their classes go
  local aar dir jar
  for aar in "$1"/*.aar; do
    dir=target/aar-unpacked/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$2" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    fi
  done
}
unpack target/aar target/classes
unpack target/test-aar target/test-classes
mkdir -p "$r_dir"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I "$framework_res" -J "$r_dir" -F target/resources.ap_ --extra-packages "$packages" "${res[@]}"
