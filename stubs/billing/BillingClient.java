// Stand-in for the payment service (WeChat / Alipay pay): not served, so every payment answers
// unpaid. Only a test's own call to setPaidForTest may make it answer paid; no app code calls it.
package billing;

public class BillingClient {

    private static boolean sPaid = false;

    /**
     * Pays one offer; answers whether it was paid.
     *
     * @param setMeal the offer: "1" single, "2" monthly, "3" tools
     * @param fee     the price shown for it
     */
    public static boolean pay(String setMeal, String fee) {
        return sPaid;
    }

    /** For tests only. */
    public static void setPaidForTest(boolean paid) {
        sPaid = paid;
    }
}
