/*
 * Declares an empty final class in the billing package, with no members.
 */
package lib.melon.billing;

public final class BillingManager$$ExternalSyntheticBackport0 {
}
