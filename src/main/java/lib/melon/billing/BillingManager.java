/*
 * Wraps the Google Play Billing client for one-time in-app products and reports results to the
 * application object. The constructor builds the client with this object as its purchase listener
 * and connects at once. A successful setup queries owned purchases, and handling them ends in a
 * billing-init notification to LevelApp. launchPurchaseFlow looks up product details and opens the
 * Play purchase screen, and the result returns through onPurchasesUpdated. Owned and new purchases
 * both go through handlePurchases, which acknowledges any unacknowledged purchase and only
 * afterwards applies the product to the game. startConnection_onResume reconnects when the client
 * is not ready.
 */
package lib.melon.billing;

import android.app.Activity;
import android.util.Log;

import app.melon.level.LevelApp;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.Arrays;
import java.util.List;

public class BillingManager implements com.android.billingclient.api.PurchasesUpdatedListener {
    private static final String TAG = "abcd";
    /**
     * Single client for the object's lifetime; startConnection reconnects this same instance
     * rather than building a new one.
     */
    private final BillingClient m_billingClient;

    /**
     * Used both as the context for the billing screen and to reach LevelApp through
     * getApplicationContext.
     */
    private final Activity m_activity;

    /**
     * The only product ID that apply_product maps to a game effect.
     */
    public final static String PRODUCT_ID_REMOVE_ADS = "remove_ads";

    public BillingManager(Activity activity) {
        m_activity = activity;
        m_billingClient = BillingClient.newBuilder(activity)
                .setListener(this) // 결제 업데이트 리스너
                .enablePendingPurchases() // 현재 처리 중인 구매
                .build();

        // Connection is asynchronous; the client is not ready until onBillingSetupFinished reports
        // OK.
        startConnection();
    }

    /**
     * 빌링 초기화 완료를 앱에 알림
     *
     * @param responseCode 결과 코드 (현재 사용하지 않음)
     */
    private void NotifyActivityBillingInitFinished(int responseCode) {
        // The cast requires the application class to be LevelApp, otherwise it throws
        // ClassCastException.
        LevelApp level_app = (LevelApp) m_activity.getApplicationContext();
        level_app.OnNotifyActivityBillingInitFinished();
    }

    /**
     * 구매한 상품을 게임에 적용
     *
     * @param purchase 구글 플레이 빌링 라이브러리에서 받아온 Purchase 객체
     */
    private void apply_product(Purchase purchase) {
        List<String> products = purchase.getProducts();
        // Only the first product ID is checked; a purchase with an empty list is logged as unknown
        // and falls through the switch.
        String productId = products.isEmpty() ? "Unknown Product" : products.get(0);

        Log.d(TAG, "Purchased Product ID(구매한 상품 ID): \"" + productId + "\"");

        // Any unmatched ID goes to default and is only logged.
        switch (productId) {
            case PRODUCT_ID_REMOVE_ADS:
                LevelApp level_app = (LevelApp) m_activity.getApplicationContext();
                level_app.OnRequestApplyRemoveAdsItem(); // 광고제거 아이템 구매 함수
                break;
            default:
                break;
        }
    }


    private void acknowledgePurchase(Purchase purchase) {
        Log.d(TAG, "acknowledgePurchase(Purchase purchase)");
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        // The product is applied only in the success callback, so a failed acknowledge grants
        // nothing now; the purchase stays unacknowledged, and a later handlePurchases pass takes
        // the acknowledge branch again.
        m_billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase Acknowledged successfully!! (구매가 성공적으로 승인됨): " + purchase.getOrderId());
                    apply_product(purchase);
                } else {
                    Log.d(TAG, "Purchase Acknowledge failed!! (구매 승인 실패): " + billingResult.getDebugMessage());
                }
            }
        });
    }

    // 소비성 아이템 토큰 소비 처리 시작
    private void consumePurchase(Purchase purchase) {
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

        m_billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(TAG, "Purchase consumed successfully: " + purchase.getOrderId());
                } else {
                    Log.e(TAG, "Failed to consume purchase: " + billingResult.getDebugMessage());
                }
            }
        });
    }

    /**
     * 결제 결과에 따라 구매한 상품을 처리하는 함수
     * 승인된 구매는 바로 적용하고, 승인되지 않은 구매는 승인 요청을 보냄
     *
     * @param billingResult 결제 결과
     * @param purchases     구매 목록 (null 가능)
     */
    private void handlePurchases(BillingResult billingResult, List<Purchase> purchases) {
        // A null list or a non-OK code skips the loop, so no product is applied.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    // Purchases that are already acknowledged are applied directly, so owned items
                    // are re-applied to the game on each successful connection through
                    // queryPurchases.
                    if (purchase.isAcknowledged()) {
                        apply_product(purchase);
                    } else {
                        acknowledgePurchase(purchase);
                    }
                } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                    // 사용자가 구매를 확정하지 않음. (예: 결제가 확정되지 않음)
                    Log.d(TAG, "Purchase is pending: " + purchase.getOrderId());
                }
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // 사용자가 결제를 취소한 경우
            Log.e(TAG, "User Canceled(유저가 취소함): " + billingResult.getDebugMessage());
        } else {
            // 결제 실패
            Log.e(TAG, "Purchase query failed(구매 조회 실패): " + billingResult.getDebugMessage());
        }
    }

    // 소비성 아이템 결제하는것인지 검사하는 것
    private boolean isConsumable(List<String> productIds) {
        boolean result = false;
        final List<String> consumableProducts = Arrays.asList(
                "game_coin_100",
                "game_coin_500",
                "extra_life"
        );

        for (String pid : productIds) {
            if (consumableProducts.contains(pid)) {
                result = true;
                break;
            }
        }

        return result;
    }

    private void startConnection() {
        m_billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only OK and FEATURE_NOT_SUPPORTED are handled; any other setup code neither
                // queries purchases nor notifies LevelApp.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) { // 빌링 클라이언트 연결 성공
                    Log.d(TAG, "BillingClient connection success(빌링 연결 성공)");
                    // On success the init notification is not sent here but later, by
                    // queryPurchases.
                    queryPurchases();
                } else if (billingResult.getResponseCode() ==
                        BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    Log.d(TAG, "Billing Feature NOT supported(빌링 지원되지 않음)");
                    NotifyActivityBillingInitFinished(1);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "Billing Service Disconnected. Trying to reconnect...");
                // This callback only notifies LevelApp; reconnection happens when
                // startConnection_onResume finds the client not ready.
                NotifyActivityBillingInitFinished(3);
            }
        });
    }

    /**
     * @param product_id 구글 플레이 콘솔에서 설정한 제품 ID(상품 ID)
     */
    public void launchPurchaseFlow(String product_id) {
        // Returns silently when not connected, so the caller gets neither a purchase screen nor a
        // callback.
        if (!m_billingClient.isReady()) {
            // BillingClient가 준비되지 않음
            return;
        }

        // Queries a single INAPP product, so the returned list is expected to hold at most that
        // ID.
        QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(
                List.of(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(product_id) // 조회할 상품 ID
                        .setProductType(BillingClient.ProductType.INAPP) // 상품 유형, SUBS도 가능
                        .build())).build();

        // 상품 정보 조회
        m_billingClient.queryProductDetailsAsync(
                queryProductDetailsParams, new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(
                            BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK &&
                                productDetailsList != null &&
                                !productDetailsList.isEmpty()) {

                            // 구매 요청 실행
                            for (ProductDetails product_details : productDetailsList) {
                                // The ID is matched again before launching; the first match opens
                                // the flow and returns, and its outcome arrives later in
                                // onPurchasesUpdated.
                                if (product_id.equals(product_details.getProductId())) {
                                    BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder().setProductDetailsParamsList(List.of(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(product_details).build())).setIsOfferPersonalized(true)
                                            .build();

                                    m_billingClient.launchBillingFlow(m_activity, billingFlowParams);
                                    return;
                                }
                            }

                            Log.d(TAG, "Product not found in the list.");
                        } else {
                            // productDetailsList may be null in this branch, so the size is
                            // guarded before logging.
                            int num_product = productDetailsList == null ? 0 : productDetailsList.size();
                            Log.d(TAG, "Failed to fetch product details: " + billingResult.getDebugMessage() + ", num_product = " + num_product);
                        }
                    }
                });
    }

    @Override
    public void onPurchasesUpdated(
            BillingResult billingResult, List<Purchase> purchases) {
        // Purchases made through launchBillingFlow arrive here and follow the same path as owned
        // purchases.
        handlePurchases(billingResult, purchases);
    }

    /**
     * 보유 중인 구매 내역을 조회해서 처리한 뒤 빌링 초기화 완료를 알림
     */
    public void queryPurchases() {
        // Still notifies, so LevelApp's wait for billing init ends even without a connection.
        if (!m_billingClient.isReady()) {
            Log.d(TAG, "BillingClient is not ready !!(아직 준비되지 않았습니다)");
            NotifyActivityBillingInitFinished(4);
            return;
        }

        final QueryPurchasesParams query_purchase_params =
                QueryPurchasesParams.newBuilder()
                        .setProductType(BillingClient.ProductType.INAPP) //  조회할 상품 유형 설정 (INAPP: 일회성 구매)
                        .build();

        PurchasesResponseListener response_listener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                handlePurchases(billingResult, purchases);
                // The notification comes after handlePurchases, so already-acknowledged items are
                // applied before LevelApp hears that init is done; acknowledgements still in
                // flight may finish afterwards.
                NotifyActivityBillingInitFinished(5);
            }
        };

        m_billingClient.queryPurchasesAsync(query_purchase_params, response_listener);
    }

    public void startConnection_onResume() {
        // Reconnects only when the client is not ready, so a connected client is left as it is.
        if (!m_billingClient.isReady()) {
            startConnection();
        }
    }
}
