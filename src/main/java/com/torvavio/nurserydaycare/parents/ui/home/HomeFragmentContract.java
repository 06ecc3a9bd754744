/*
 * Pairs the home screen's two roles: the presenter starts the ads and products loads, and the View
 * receives lists, progress state and error text.
 */
package com.torvavio.nurserydaycare.parents.ui.home;

import com.torvavio.nurserydaycare.network.models.HeaderAd;
import com.torvavio.nurserydaycare.network.models.Product;

import java.util.List;

public class HomeFragmentContract {

    interface View {
        void setProgressIndicator(boolean active, String message);

        void showErrorMessage(String message);

        void showAds(List<HeaderAd> featured);

        void showProducts(List<Product> products);
    }

    interface Presenter {
        void getAds();

        void getProducts();
    }
}
