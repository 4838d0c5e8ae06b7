#!/bin/bash
# Maven's initialize phase: fetches the libraries that deps.txt lists (flat, no transitive resolution),
# unpacks their classes onto the class paths and compiles the resources with Debian's aapt.
set -eu
T=target; FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/deps $T/classes $T/test-classes $T/r $T/assets
if [ deps.txt -nt $T/deps/done ]; then
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a v t s; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>$t</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done < deps.txt
    echo '</dependencies></project>'; } > $T/deps/pom.xml
  mvn -q -B -f $T/deps/pom.xml dependency:copy-dependencies -DoutputDirectory=lib
  while IFS=: read -r g a v t s; do
    f=$T/deps/lib/$a-$v.$t; out=$T/classes; [ "${s:-}" = test ] && out=$T/test-classes
    if [ $t = jar ]; then (cd $out && jar xf "$OLDPWD/$f"); continue; fi
    d=$T/deps/$g-$a; rm -rf "$d"; mkdir -p "$d"; (cd "$d" && jar xf "$OLDPWD/$f")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then (cd $out && jar xf "$OLDPWD/$j"); fi; done
    # aapt v1 wants <item type="id">, and API-29 framework-res lacks android:lStar
    if [ -d "$d"/res ]; then
      for x in $(grep -rlE '<id |android:lStar' "$d"/res || true); do
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item name="\1" type="id"/>#g; /<attr name="android:lStar"\/>/d; /<item name="android:lStar">/d; s/ android:lStar="[^"]*"//' "$x"
      done
    fi
  done < deps.txt
  touch $T/deps/done
fi
pkgs=(); res=()
for d in $T/deps/*/; do
  if [ -d "$d"assets ]; then cp -rn "$d"assets/. $T/assets/; fi
  if [ -s "$d"R.txt ]; then pkgs+=("$(grep -o 'package="[^"]*"' "$d"AndroidManifest.xml | head -1 | cut -d'"' -f2)"); fi
  if [ -d "$d"res ]; then res+=(-S "$d"res); fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res \
  "${res[@]}" -A $T/assets -I $FW -F $T/resources.ap_ -J $T/r --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
# The app's own R.java is the first commit's: aapt's R for the app package is not compiled.
rm -rf $T/r/koudaisaomiaoceliangyi
javac -nowarn -encoding UTF-8 -d $T/classes $(find $T/r -name R.java)
