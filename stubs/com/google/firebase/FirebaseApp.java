// Stand-in for Firebase's FirebaseApp (an analytics and remote-config service that is not rebuilt
// here): only the member the app calls.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static final FirebaseApp instance = new FirebaseApp();

    public static FirebaseApp initializeApp(Context context) {
        return instance;
    }
}
