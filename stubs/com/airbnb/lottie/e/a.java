// Stand-in for the Lottie animation view in the form the code uses (com.airbnb.lottie), which no registry serves; frames are not drawn.
// The cache setting the code keeps as com.airbnb.lottie.e.a: a(path) is the folder downloaded animations go to.
package com.airbnb.lottie.e;

public class a {
    private static String cacheDir;

    public static void a(String path) {
        cacheDir = path;
    }
}
