#!/usr/bin/env bash
# The one command: installs what the build needs on a new machine, makes R and the resource
# apk, then builds and runs the tests.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
fi
bash build/prepare.sh
mvn -B test
