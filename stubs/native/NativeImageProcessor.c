/*
 * Stand-in for the native library NativeImageProcessor that DashbordActivity loads with
 * System.loadLibrary. No code calls into it, so this host build exports nothing but a marker;
 * the build compiles it into target/native/libNativeImageProcessor.so for the tests and the start.
 */
int native_image_processor_loaded = 1;
