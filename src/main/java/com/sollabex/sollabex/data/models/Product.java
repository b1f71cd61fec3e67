/*
 * Product model that an API payload fills through loadDataFromJSON. It resolves its store through
 * objectForJSONObject with the current session and parses its categories into Category objects.
 * Repeated loads refresh the price, page and counter fields, but the link, image fields and
 * categories keep the values from the first load. Getters are public and most setters are private;
 * setSaves is the only public setter, and both counter setters notify observers by field name. The
 * ImageRepresentation methods build a styled price label and choose an image URL by size, and two
 * static helpers convert ProductPrice bands to and from their dollar labels.
 */
package com.sollabex.sollabex.data.models;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.data.query.Queryable;
import com.sollabex.sollabex.utility.TypefaceSpanWithTypeface;

import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Product extends APIObject implements ImageRepresentation, Queryable {

    private Store store;

    private String pageTitle;

    private URL pageURL;

    private double price;

    private String formattedPrice;

    private String currencyCode;

    private boolean discount;

    /**
     * Product link, distinct from pageURL, which comes from page_url; it is built from the
     * identifier only when no link is set yet.
     */
    private URL URL;

    private int imageWidth;

    private int imageHeight;

    private URL smallImageURL;

    private URL mediumImageURL;

    private URL largeImageURL;

    private int saves;

    private int notes;

    private Category[] categories;

    /**
     * Keys read with getX are required: a missing key throws JSONException and stops the load
     * partway, leaving the earlier fields already updated.
     */
    @Override
    protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
        super.loadDataFromJSON(JSON);

        setStore(objectForJSONObject(Store.class, JSON.getJSONObject("store"), getSession()));
        setPageTitle(JSON.getString("page_title"));
        setPageURL(URLForString(JSON.getString("page_url")));

        // The check keeps the first link across reloads. For example, identifier 42 gives the
        // fixed item path with 42 appended.
        if (getURL() == null) {
            setURL(URLForString("https://sollabex.com/item/" + getIdentifier()));
        }

        setPrice(JSON.getDouble("price"));
        setFormattedPrice(JSON.getString("formatted_price"));
        setCurrencyCode(JSON.getString("currency_code"));
        setDiscount(JSON.getBoolean("discount"));

        // Width, height and the three image URLs are set together once, and the large URL stands
        // for the whole group. Later payloads therefore never change the image size. Each URL is
        // an API path holding the identifier and a type query.
        if (getLargeImageURL() == null) {
            setImageWidth(JSON.getInt("width"));
            setImageHeight(JSON.getInt("height"));
            setSmallImageURL(API.URLForPath("products/" + getIdentifier() + "/image?type=small"));
            setMediumImageURL(API.URLForPath("products/" + getIdentifier() + "/image?type=medium"));
            setLargeImageURL(API.URLForPath("products/" + getIdentifier() + "/image?type=large"));
        }

        // Both setters notify observers without comparing old and new values, so every load fires
        // saves and notes events, even when nothing changed.
        setSaves(JSON.getInt("saves"));
        setNotes(JSON.getInt("notes"));

        // An empty categories array still yields a zero-length array rather than null, so later
        // loads skip this block as well.
        if (getCategories() == null) {
            JSONArray categoriesJSONArray = JSON.getJSONArray("categories");
            Category[] categories = new Category[categoriesJSONArray.length()];

            for (int index = 0; index < categoriesJSONArray.length(); index++) {
                categories[index] = new Category(categoriesJSONArray.getJSONObject(index));
            }

            setCategories(categories);
        }
    }

    // Store

    public Store getStore() {
        return this.store;
    }

    private void setStore(Store store) {
        this.store = store;
    } // XXX readonly

    // Page title / URL

    public String getPageTitle() {
        return this.pageTitle;
    }

    private void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public URL getPageURL() {
        return this.pageURL;
    }

    private void setPageURL(URL pageURL) {
        this.pageURL = pageURL;
    }

    // Price & currency code

    public double getPrice() {
        return this.price;
    }

    private void setPrice(double price) {
        this.price = price;
    }

    public String getFormattedPrice() {
        return this.formattedPrice;
    }

    private void setFormattedPrice(String formattedPrice) {
        this.formattedPrice = formattedPrice;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    private void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    // Discount

    public boolean isDiscount() {
        return this.discount;
    }

    private void setDiscount(boolean discount) {
        this.discount = discount;
    }

    // URL

    public URL getURL() {
        return this.URL;
    }

    private void setURL(URL URL) {
        this.URL = URL;
    }

    // Image

    public int getImageWidth() {
        return this.imageWidth;
    }

    private void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    private void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public URL getSmallImageURL() {
        return this.smallImageURL;
    }

    private void setSmallImageURL(URL smallImageURL) {
        this.smallImageURL = smallImageURL;
    }

    public URL getMediumImageURL() {
        return this.mediumImageURL;
    }

    private void setMediumImageURL(URL mediumImageURL) {
        this.mediumImageURL = mediumImageURL;
    }

    public URL getLargeImageURL() {
        return this.largeImageURL;
    }

    private void setLargeImageURL(URL largeImageURL) {
        this.largeImageURL = largeImageURL;
    }

    // Saves

    public int getSaves() {
        return this.saves;
    }

    /**
     * Public, so a caller can change the count locally; observers are told under the key saves.
     */
    public void setSaves(int saves) {
        this.saves = saves;
        this.notifyObservers("saves");
    }

    // Notes

    public int getNotes() {
        return this.notes;
    }

    private void setNotes(int notes) {
        this.notes = notes;
        this.notifyObservers("notes");
    }

    // Categories

    public Category[] getCategories() {
        return this.categories;
    }

    private void setCategories(Category[] categories) {
        this.categories = categories;
    }

    // Implementation of the `ImageRepresentation` interface.

    public CharSequence getImageLabel() {
        // Builds the price, a bullet, the save count and want or wants. For example, "$12.00" with
        // 1 save gives "$12.00 • 1 want", and with 3 saves gives "$12.00 • 3 wants".
        String price = getFormattedPrice();
        String want = String.format("%s \u2022 %d want%s", price, getSaves(), getSaves() == 1 ? "" : "s");
        SpannableString label = new SpannableString(want);
        // The first two spans cover only the price characters, which is 0 to 6 for "$12.00",
        // making them bold and black; the rest of the label, from 6 to the end, keeps the default
        // typeface.
        label.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT_BOLD), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        label.setSpan(new ForegroundColorSpan(Color.BLACK), 0, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        label.setSpan(new TypefaceSpanWithTypeface(Typeface.DEFAULT), price.length(), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return label;
    }

    /**
     * Small and Medium map to their own URLs; any other size falls to the large URL.
     */
    public URL getImageURL(ImageRepresentationSize size) {
        URL URL = null;
        switch (size) {
            case Small:
                URL = this.getSmallImageURL();
                break;
            case Medium:
                URL = this.getMediumImageURL();
                break;
            default:
                URL = this.getLargeImageURL();
                break;
        }
        return URL;
    }

    // Implementation of the `Queryable` interface.

    public String queryAPIPathComponent() {
        // Combined with the identifier below to form the query path for this product.
        return "products";
    }

    public String queryIdentifierPathComponent() {
        return this.getIdentifier();
    }

    // Helper methods

    public static ProductPrice productPriceFromString(String productPriceString) {
        // Starts at the top band, so "$5000+" and any text that is not one of the six labels below
        // both map to above5000.
        ProductPrice productPrice = ProductPrice.above5000;

        if (productPriceString.equals("$1-20")) {
            productPrice = ProductPrice.from1to20;
        }
        else if (productPriceString.equals("$20-50")) {
            productPrice = ProductPrice.from20to50;
        }
        else if (productPriceString.equals("$50-100")) {
            productPrice = ProductPrice.from50to100;
        }
        else if (productPriceString.equals("$100-200")) {
            productPrice = ProductPrice.from100to200;
        }
        else if (productPriceString.equals("$200-500")) {
            productPrice = ProductPrice.from200to500;
        }
        else if (productPriceString.equals("$500-5000")) {
            productPrice = ProductPrice.from500to5000;
        }

        return productPrice;
    }

    /**
     * Inverse of productPriceFromString. Turning any of the seven bands into a string and back
     * returns the same band, and above5000 gets there through the fallback.
     */
    public static String productPriceToString(ProductPrice productPrice) {
        String productPriceString = "";

        switch (productPrice) {
            case from1to20:
                productPriceString = "$1-20";
                break;
            case from20to50:
                productPriceString = "$20-50";
                break;
            case from50to100:
                productPriceString = "$50-100";
                break;
            case from100to200:
                productPriceString = "$100-200";
                break;
            case from200to500:
                productPriceString = "$200-500";
                break;
            case from500to5000:
                productPriceString = "$500-5000";
                break;
            case above5000:
                productPriceString = "$5000+";
                break;
        }

        return productPriceString;
    }
}
