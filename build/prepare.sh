#!/usr/bin/env bash
# Build step run by Maven (see pom.xml).
#   prepare.sh AAPT FRAMEWORK_RES : puts the classes of every AAR (copied to target/aar-files, unpacked in target/aar) into target/classes and
#                                   runs aapt over src/main/res, stubs/res and the AARs' res, making the R classes
#                                   (target/generated-sources/r) and target/resources.ap_ for Robolectric.
#   prepare.sh --drop-bindings    : removes the bindings butterknife-compiler made for classes that have a
#                                   checked-in *_ViewBinding.java.
set -euo pipefail
cd "$(dirname "$0")/.."
t=target
if [ "${1:-}" = "--drop-bindings" ]; then
  [ -d $t/generated-sources/bk ] || exit 0
  for f in $(find src/main/java -name '*_ViewBinding.java'); do
    rm -f "$t/generated-sources/bk/${f#src/main/java/}"
  done
  exit 0
fi
aapt=$1; framework=$2
mkdir -p $t/classes $t/generated-sources/r
res=(-S src/main/res)
[ -d stubs/res ] && res+=(-S stubs/res)
pkgs=()
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  if [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; fi
done
for d in $t/aar/*/; do
  d=${d%/}
  if [ "$d/classes.jar" -nt "$t/classes/.aar-$(basename "$d")" ]; then
    unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $t/classes -x 'META-INF/*'; done
    touch "$t/classes/.aar-$(basename "$d")"
  fi
  [ -d "$d/res" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  pkgs+=("$p")
  # AndroidX's resources repeat the support library's under the same names: their R classes are made
  # from the support library's, which the app uses
  case "$p" in androidx.*) continue ;; esac
  [ -n "$(ls -A "$d/res")" ] && res+=(-S "$d/res")
done
extra=$(IFS=:; echo "${pkgs[*]}")
"$aapt" package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -I "$framework" \
  --extra-packages "$extra" -J $t/generated-sources/r -F $t/resources.ap_
# the app keeps its own Manifest class (src/main/java), the one aapt makes from <permission> repeats it
rm -f $t/generated-sources/r/com/elronix/safeheart/Manifest.java
