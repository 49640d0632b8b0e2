package com.facebook.ads;

/** Stand-in for the Audience Network SDK (no ad server here). */
public class AdError {
}
