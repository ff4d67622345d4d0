#!/usr/bin/env bash
# Compiles the Android resources with Debian's aapt and puts the AARs' classes on the class path.
# Run by exec-maven-plugin in generate-sources:  aapt.sh <project.basedir> <project.build.directory>
# Needs aapt, /usr/share/android-framework-res/framework-res.apk (Debian: aapt, android-framework-res) and a JDK (jar).
set -euo pipefail
base=$1; out=$2
src=$base/001_cn/src/main
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
gen=$out/generated-sources/r
tmp=$out/aapt-r.tmp
mkdir -p "$gen" "$out/classes" "$out/test-classes"

explode() { # <dir with *.aar> -> <dir>/<name>/
  local a d
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    d=${a%.aar}
    if [ ! -d "$d" ] || [ "$a" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$a"); fi
  done
}
explode "$out/aars"; explode "$out/test-aars"

# the app's resources first (they win), then every AAR that has some; an AAR with a non-empty R.txt expects <its package>.R
res_args=(-S "$src/res")
pkgs=()
for aar in "$out"/aars/*/; do
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then res_args+=(-S "$aar/res"); fi
  if [ -s "$aar/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

assets=; [ -d "$src/assets" ] && assets=$src/assets
rm -rf "$tmp"; mkdir -p "$tmp"
aapt package -f -m --auto-add-overlay \
  -M "$src/AndroidManifest.xml" \
  "${res_args[@]}" \
  ${assets:+-A "$assets"} \
  -I "$FRAMEWORK" \
  -J "$tmp" \
  -F "$out/resources.ap_" \
  ${extra:+--extra-packages "$extra"}
# copy only the R.java files that changed, so that javac need not recompile everything
(cd "$tmp" && find . -name '*.java') | while read -r f; do
  if ! cmp -s "$tmp/$f" "$gen/$f"; then mkdir -p "$(dirname "$gen/$f")"; cp "$tmp/$f" "$gen/$f"; fi
done
(cd "$gen" && find . -name '*.java') | while read -r f; do [ -f "$tmp/$f" ] || rm -f "$gen/$f"; done

unpack() { # <dir of exploded aars> <dest>
  local stamp="$2/.aar-classes" j
  if [ -f "$stamp" ] && [ -z "$(find "$1" -maxdepth 1 -name '*.aar' -newer "$stamp")" ]; then return; fi
  for j in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$2" && jar xf "$j")
  done
  rm -rf "$2/META-INF/MANIFEST.MF"; touch "$stamp"
}
unpack "$out/aars" "$out/classes"
unpack "$out/test-aars" "$out/test-classes"
echo "aapt: $(find "$gen" -name R.java | wc -l) R.java files, extra packages: $extra"
