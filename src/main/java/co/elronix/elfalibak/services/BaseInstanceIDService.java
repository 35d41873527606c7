/*
 * Subclasses the Firebase instance ID service with a() overridden as empty.
 */
package co.elronix.elfalibak.services;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class BaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void a() {}

}
