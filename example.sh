#!/usr/bin/env bash
# Runs the example of the first commit's picker dialogs and lock settings adapter (PickerExample),
# against the stand-ins in stubs/, with Robolectric as the device.
set -euo pipefail
cd "$(dirname "$0")"
. build/classpath.sh
java "${JAVA_OPTS[@]}" -cp "$CP" com.ixlalor.opsports.start.PickerExample
