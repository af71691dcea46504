// Stand-in for Play Billing's BillingResult (not served by Maven Central): the stand-in billing's setup
// always succeeds, and its caller does not inspect the result.
package com.android.billingclient.api;

public final class BillingResult {
}
