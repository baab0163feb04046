/*
 * Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the app instance's id,
 * made once per process; its token is made here from it (there is no Firebase server to issue one).
 */
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();
    private final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 11);

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(id + ":" + UUID.nameUUIDFromBytes(id.getBytes())));
    }
}
