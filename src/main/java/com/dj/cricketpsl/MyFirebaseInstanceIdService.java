/*
 * Firebase instance ID service subclass that adds no behavior of its own.
 */
package com.dj.cricketpsl;

import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService{
}
