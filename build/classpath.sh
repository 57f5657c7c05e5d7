# Sourced by the run scripts: builds the app and its test classes, and sets CP to their class path.
mvn -q -B -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath
CP="target/test-classes:target/classes:$(cat target/test.classpath)"
JAVA_OPTS=(-Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED)
