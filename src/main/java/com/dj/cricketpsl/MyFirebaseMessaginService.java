/*
 * Firebase messaging service subclass that keeps the library's default message handling.
 */
package com.dj.cricketpsl;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessaginService extends FirebaseMessagingService {
}
