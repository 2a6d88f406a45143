/*
 * Exposes the app's own C2D_MESSAGE permission string as a constant.
 */
package com.valrovio.fake.call.friends;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE="com.valrovio.fake.call.friends.permission.C2D_MESSAGE";
    }
}
