#!/bin/bash
# Run by Maven (generate-sources): unpacks the AAR libraries onto the class path, makes the asset
# databases from src/main/sql with sqlite3, adds jQuery from its webjar, and runs Debian's aapt to
# write R for the app and each library, and the resource apk that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf "$T/aar" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/assets" "$T/classes" "$T/generated-sources/r"
res=(-S src/main/res)
pkgs=()
for f in "$T"/aar-files/*.aar; do
    d="$T/aar/$(basename "$f" .aar)"
    unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$T/classes" -x 'META-INF/*'; fi
    for j in "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes" -x 'META-INF/*'; fi
    done
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
cp -r src/main/assets/. "$T/assets/"
cp "$T"/webjar/META-INF/resources/webjars/jquery/3.4.1/jquery.min.js "$T/assets/jquery341.min.js"
for s in src/main/sql/*.sql; do
    sqlite3 "$T/assets/$(basename "$s" .sql).sqlite" < "$s"
done
aapt package -f -m --auto-add-overlay \
    -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml "${res[@]}" -A "$T/assets" \
    -J "$T/generated-sources/r" -F "$T/resources.apk" \
    --extra-packages "$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)"
