#!/bin/sh
# Run by the build (generate-sources): unpacks each AAR's classes into target/classes and makes R.java
# and target/app.ap_ (read by Robolectric) with Debian's aapt from src/main/res and the AARs' res.
set -e
t=target
mkdir -p $t/classes $t/generated-sources/r
res="-S src/main/res"
packages=""
for aar in $t/aar/*.aar; do
  d=$t/aar-res/$(basename "$aar" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $t/classes -x 'META-INF/*'
  [ -d "$d/res" ] || continue
  # aapt v1 knows neither the API 31 attribute lStar nor the <id> tag
  find "$d/res" -name '*.xml' -exec sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/g' {} +
  res="$res -S $d/res"
  packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "${packages#:}" \
  -J $t/generated-sources/r -F $t/app.ap_
