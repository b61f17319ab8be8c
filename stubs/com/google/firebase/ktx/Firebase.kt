// Stand-in for com.google.firebase.ktx.Firebase (firebase-common-ktx): the receiver object of the
// Kotlin extension properties such as Firebase.analytics.
package com.google.firebase.ktx

object Firebase
