#!/bin/sh
# Dev-time only (not run by the build): regenerate the flat Android dependency list for pom.xml
# from tools/seed-pom.xml (the direct dependencies). Pins keep the androidx.lifecycle group
# aligned (Gradle does that through module metadata; Maven can't) and the kotlin stdlib parts.
cd "$(dirname "$0")"
L=2.6.2
P=""
for a in lifecycle-common lifecycle-runtime lifecycle-livedata-core lifecycle-viewmodel \
         lifecycle-viewmodel-savedstate lifecycle-livedata lifecycle-process; do
  P="$P androidx.lifecycle:$a:$L"
done
# shellcheck disable=SC2086
# databinding-runtime (asked for by BaseRecyclerViewAdapterHelper for its optional data-binding
# holders, which the app doesn't use) is not served, so it is left out; so are the androidx.camera
# alphas that PictureSelector 2.x asks for its own camera screen (the app takes photos through the
# system camera intent).
python3 flatten-deps.py seed-pom.xml $P \
  org.jetbrains.kotlin:kotlin-stdlib-jdk7:1.8.22 org.jetbrains.kotlin:kotlin-stdlib-jdk8:1.8.22 | grep -v -e databinding-runtime -e androidx.camera
