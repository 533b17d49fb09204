/*
 * Runs in-app purchases through IabHelper and reports each successful purchase to native code by
 * product id. init creates the shared static helper and starts setup; once setup succeeds, it
 * queries the inventory and consumes every listed product the user still owns. A buy call launches
 * the purchase flow on the stored activity, and the host must pass its activity results to
 * activityResult so that the helper can finish the flow and call mPurchaseFinishedListener. That
 * listener consumes the purchase and calls onPurchaseSuccess, and consuming each purchase keeps
 * its product buyable again.
 */
package com.fenrotor.Game.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fenrotor.Game.inappbilling.utils.IabHelper;
import com.fenrotor.Game.inappbilling.utils.IabResult;
import com.fenrotor.Game.inappbilling.utils.Inventory;
import com.fenrotor.Game.inappbilling.utils.Purchase;

import java.util.ArrayList;
import java.util.List;

public class QuizGameInApp {

    private static final String TAG = "CandyGameInApp";
    /**
     * Purchases are matched against these exact strings, so a product whose id is not listed here
     * is never reported to onPurchaseSuccess or consumed at startup.
     */
    private static final String SKU_PRODUCT_ID_1 = "pointscoins50";
    private static final String SKU_PRODUCT_ID_2 = "pointscoins150";
    private static final String SKU_PRODUCT_ID_3 = "pointscoin500";
    private static final String SKU_PRODUCT_ID_4 = "pointscoins1000";
    private static final String SKU_PRODUCT_ID_5 = "noads";
    private static final String SKU_PRODUCT_ID_6 = "bigsale15";
    private static final String SKU_PRODUCT_ID_7 = "bigsale65";
    private static final String SKU_PRODUCT_ID_8 = "bigsale60";
    private static final String SKU_PRODUCT_ID_9 = "pointscoins5000";
    private static final String SKU_PRODUCT_ID_10 = "pointscoins12000";
    private static final String SKU_PRODUCT_ID_11 = "pointscoins50000";
    private static final String SKU_PRODUCT_ID_12 = "pointscoins100000";
    private static final String SKU_PRODUCT_ID_13 = "pointscoins250000";
    private static final String SKU_PRODUCT_ID_14 = "bigsale5";

    // The helper object
    private static IabHelper mHelper;

    /**
     * Must be an Activity, since the buy methods cast it to one to launch the purchase flow; it is
     * static, so the last constructed instance sets it for every caller.
     */
    private static Context mContext;
    // (arbitrary) request code for the purchase flow
    private static final int RC_REQUEST = 10001;

    /**
     * Passed to IabHelper, which uses it to check the signature on purchase data.
     */
    private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

    /**
     * Implemented in native code through JNI; called with the SKU of a finished purchase right
     * after its consumption has been started, not after it completes.
     */
    public  static native void onPurchaseSuccess(String productID);

     /**
      * Receives the batch consumed at startup; purchases and results are read at the same index,
      * so the two lists must be the same length. It only logs, and nothing is reported to native
      * code here.
      */
     static IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
        @Override
        public void onConsumeMultiFinished(List<Purchase> purchases,
                                           List<IabResult> results) {

            for (int i = 0; i < purchases.size(); i++) {
                Purchase purchase = purchases.get(i);
                IabResult result = results.get(i);
                Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

                if (result.isSuccess()) {
                    Log.d(TAG, "Consumption successful. Provisioning.");
                    Log.d(TAG, "consumption succesful " + result);

                } else {
                    Log.d(TAG, "Error while consuming: " + result);
                }
                Log.d(TAG, "End consumption flow.");

            }
        }
    };

     /**
      * Used for single purchases and only logs, since the product was already reported to native
      * code when its purchase finished.
      */
     static IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
                Log.d(TAG, "consumption succesful " + result);

            } else {
                Log.d(TAG, "Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };

     /**
      * Runs once the helper has handled the purchase activity result; a null helper means it was
      * cleared, so the result is dropped.
      */
     static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
            if (getmHelper() == null)
                return;

            // On failure, which includes a purchase the user cancelled, nothing is consumed or
            // reported.
            if (result.isFailure()) {
                Log.d(TAG, "Error purchasing: " + result.toString());
                return;
            } else {
                // Consumption runs in the background, so onPurchaseSuccess below fires without
                // waiting for it; if consumption fails, the product stays owned until the
                // inventory query at the next init consumes it.
                getmHelper().consumeAsync(purchase, mConsumeFinishedListener);
                Log.d(TAG, "Purchase successful.");

                // Each branch reports the constant equal to the SKU; for example, a purchase of
                // pointscoins150 calls onPurchaseSuccess("pointscoins150"). A SKU missing from
                // this chain is consumed but never reported.
                if (purchase.getSku().equals(SKU_PRODUCT_ID_1)) {

                    Log.d(TAG, "Successfully Bought product id 1");
                    onPurchaseSuccess(SKU_PRODUCT_ID_1);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_2)) {
                    Log.d(TAG, "Successfully Bought product id 2");
                    onPurchaseSuccess(SKU_PRODUCT_ID_2);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_3)) {
                    Log.d(TAG, "Successfully Bought product id 3");
                    onPurchaseSuccess(SKU_PRODUCT_ID_3);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_4)) {
                    Log.d(TAG, "Successfully Bought product id 4");
                    onPurchaseSuccess(SKU_PRODUCT_ID_4);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_5)) {
                    Log.d(TAG, "Successfully Bought product id 5");
                    onPurchaseSuccess(SKU_PRODUCT_ID_5);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_6)) {
                    Log.d(TAG, "Successfully Bought product id 6");
                    onPurchaseSuccess(SKU_PRODUCT_ID_6);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_7)) {
                    Log.d(TAG, "Successfully Bought product id 7");
                    onPurchaseSuccess(SKU_PRODUCT_ID_7);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_8)) {
                    Log.d(TAG, "Successfully Bought product id 8");
                    onPurchaseSuccess(SKU_PRODUCT_ID_8);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_9)) {
                    Log.d(TAG, "Successfully Bought product id 9");
                    onPurchaseSuccess(SKU_PRODUCT_ID_9);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_10)) {
                    Log.d(TAG, "Successfully Bought product id 10");
                    onPurchaseSuccess(SKU_PRODUCT_ID_10);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_11)) {
                    Log.d(TAG, "Successfully Bought product id 11");
                    onPurchaseSuccess(SKU_PRODUCT_ID_11);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_12)) {
                    Log.d(TAG, "Successfully Bought product id 12");
                    onPurchaseSuccess(SKU_PRODUCT_ID_12);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_13)) {
                    Log.d(TAG, "Successfully Bought product id 13");
                    onPurchaseSuccess(SKU_PRODUCT_ID_13);
                } else if (purchase.getSku().equals(SKU_PRODUCT_ID_14)) {

                    Log.d(TAG, "Successfully Bought product id 14");
                    onPurchaseSuccess(SKU_PRODUCT_ID_14);
                }
            }
        }
    };

    /**
     * Runs once after setup; products found here are consumed but not passed to onPurchaseSuccess,
     * so an earlier purchase left unconsumed is cleared without being reported to native code.
     */
    IabHelper.QueryInventoryFinishedListener mInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result,
                                             Inventory inv) {

            if (getmHelper() == null)
                return;

            // A failed query is ignored, and owned products stay owned until a later query
            // succeeds.
            if (result.isFailure()) {
            } else {

                // Collect every owned product so it can be consumed
                List<Purchase> pList = new ArrayList<Purchase>();

                Purchase purchase1 = inv.getPurchase(SKU_PRODUCT_ID_1);
                if (purchase1 != null) {
                    pList.add(purchase1);
                }

                Purchase purchase2 = inv.getPurchase(SKU_PRODUCT_ID_2);
                if (purchase2 != null) {
                    pList.add(purchase2);

                }

                Purchase purchase3 = inv.getPurchase(SKU_PRODUCT_ID_3);
                if (purchase3 != null) {
                    pList.add(purchase3);

                }
                Purchase purchase4 = inv.getPurchase(SKU_PRODUCT_ID_4);
                if (purchase4 != null) {
                    pList.add(purchase4);

                }

                Purchase purchase5 = inv.getPurchase(SKU_PRODUCT_ID_5);
                if (purchase5 != null) {
                    pList.add(purchase5);

                }

                Purchase purchase6 = inv.getPurchase(SKU_PRODUCT_ID_6);
                if (purchase6 != null) {
                    pList.add(purchase6);

                }

                Purchase purchase7 = inv.getPurchase(SKU_PRODUCT_ID_7);
                if (purchase7 != null) {
                    pList.add(purchase7);

                }

                Purchase purchase8 = inv.getPurchase(SKU_PRODUCT_ID_8);
                if (purchase8 != null) {
                    pList.add(purchase8);

                }
                Purchase purchase9 = inv.getPurchase(SKU_PRODUCT_ID_9);
                if (purchase9 != null) {
                    pList.add(purchase9);

                }
                Purchase purchase10 = inv.getPurchase(SKU_PRODUCT_ID_10);
                if (purchase10 != null) {
                    pList.add(purchase10);

                }
                Purchase purchase11 = inv.getPurchase(SKU_PRODUCT_ID_11);
                if (purchase11 != null) {
                    pList.add(purchase11);

                }
                Purchase purchase12 = inv.getPurchase(SKU_PRODUCT_ID_4);
                if (purchase12 != null) {
                    pList.add(purchase12);

                }
                Purchase purchase13 = inv.getPurchase(SKU_PRODUCT_ID_12);
                if (purchase13 != null) {
                    pList.add(purchase13);

                }
                Purchase purchase14 = inv.getPurchase(SKU_PRODUCT_ID_13);
                if (purchase14 != null) {
                    pList.add(purchase14);
                }

                Purchase purchase15 = inv.getPurchase(SKU_PRODUCT_ID_14);
                if (purchase15 != null) {
                    pList.add(purchase15);
                }

                // An empty list skips consumeAsync, so the multi-consume listener only runs when
                // something was owned.
                if (pList.size() > 0)
                    getmHelper().consumeAsync(pList, mConsumeMultiFinishedListener);

                Log.d(TAG, "Query inventory was successful.");
            }
        }
    };


    public QuizGameInApp(Context ctx) {
        mContext = ctx;
    }

    /**
     * The constructor must run first, since this reads mContext, and this must run before any buy
     * call; it returns the new helper at once, while setup completes later in its listener.
     */
    public IabHelper init() {


        setmHelper(new IabHelper(mContext, base64EncodedPublicKey));

        // enable debug logging (for a production application, you should set
        // this to false).
        getmHelper().enableDebugLogging(true);


        Log.d(TAG, "Starting Setup");

        // Setup is asynchronous; if it fails, the inventory is not queried.
        getmHelper().startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                if (result.isSuccess()) {
                    // Checked because the helper can be cleared through setmHelper before setup
                    // finishes.
                    if (getmHelper() == null)
                        return;

                    // IAB is fully set up. Now, let's get an inventory of
                    // stuff we own.
                    getmHelper().queryInventoryAsync(mInventoryListener);
                }
            }
        });

        return getmHelper();
    }


    /**
     * Invoked when an activity was finished.
     *
     * @param requestCode Code of the finished activity
     * @param resultCode  Result code of the finished activity
     * @param data        Activity data.
     */

    public void activityResult(int requestCode, int resultCode, Intent data) {
        // The host's activity results should all come here; the helper handles only the request
        // code it launched with, RC_REQUEST, and then calls the purchase listener.
        mHelper.handleActivityResult(requestCode, resultCode, data);

    }

    /**
     * buyCallBack1 to buyCallBack5 each buy one fixed product, 1 to 5 in order; flagEndAsync first
     * clears the helper's in-progress flag, so an earlier unfinished operation does not block this
     * launch.
     */
    public static void buyCallBack1() {
        Log.d(TAG, "Buy callback 1");

        if (getmHelper() == null)
            Log.d(TAG, "Buy callback helper null");

        if (getmHelper() != null)
            getmHelper().flagEndAsync();
        // Requires init to have run; the empty string is the developer payload sent with the
        // purchase.
        getmHelper().launchPurchaseFlow(((Activity) mContext), SKU_PRODUCT_ID_1, RC_REQUEST,
                mPurchaseFinishedListener, "");

    }

    /**
     * Same steps as buyCallBack1, for product id 2.
     */
    public static void buyCallBack2() {
        Log.d(TAG, "Buy callback 2");

        if (getmHelper() != null)
            getmHelper().flagEndAsync();
        getmHelper().launchPurchaseFlow(((Activity) mContext), SKU_PRODUCT_ID_2, RC_REQUEST,
                mPurchaseFinishedListener, "");

    }

    /**
     * Same steps, for product id 3.
     */
    public static void buyCallBack3() {
        Log.d(TAG, "Buy callback 3");

        if (getmHelper() != null)
            getmHelper().flagEndAsync();
        getmHelper().launchPurchaseFlow(((Activity) mContext), SKU_PRODUCT_ID_3, RC_REQUEST,
                mPurchaseFinishedListener, "");

    }

    /**
     * Same steps, for product id 4.
     */
    public static void buyCallBack4() {
        Log.d(TAG, "Buy callback 4");

        if (getmHelper() != null)
            getmHelper().flagEndAsync();
        getmHelper().launchPurchaseFlow(((Activity) mContext), SKU_PRODUCT_ID_4, RC_REQUEST,
                mPurchaseFinishedListener, "");

    }

    /**
     * Same steps, for product id 5, the noads product.
     */
    public static void buyCallBack5() {
        Log.d(TAG, "Buy callback 5");

        if (getmHelper() != null)
            getmHelper().flagEndAsync();
        getmHelper().launchPurchaseFlow(((Activity) mContext), SKU_PRODUCT_ID_5, RC_REQUEST,
                mPurchaseFinishedListener, "");

    }




    /**
     * Buys any product id given as a string; the purchase flow is launched only when the helper
     * reports no async operation in progress.
     */
    public static void buyCallBackWithID(String productID) {
        Log.d(TAG, "Buy buyCallBackWithID " + productID);

        if (getmHelper() != null)
            getmHelper().flagEndAsync();
        if (!getmHelper().getAsyncInProgress())
            getmHelper().launchPurchaseFlow(((Activity) mContext), productID, RC_REQUEST,
                mPurchaseFinishedListener, "");
    }

    /**
     * Lets callers clear the helper's in-progress flag directly; requires init to have run.
     */
    public static void resetAsyncInProgress() {
        getmHelper().setAsyncInProgress(false);
    }

    /**
     * @return the mHelper
     */
    public static IabHelper getmHelper() {
        // Every listener reads the helper through this, so a null value makes them return early.
        return mHelper;
    }

    /**
     * @param mHelper the mHelper to set
     */
    public static void setmHelper(IabHelper mHelper) {
        // Setting null drops any results still pending in the listeners that check for it.
        QuizGameInApp.mHelper = mHelper;
    }

}
