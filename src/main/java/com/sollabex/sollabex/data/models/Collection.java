/*
 * Model for a collection, filled from JSON on top of its masthead data and exposed as an
 * ImageRepresentation through its title and preview image. loadDataFromJSON refreshes the counts,
 * flags and representative-item fields on every load. It sets the URL, the preview fields, the
 * creator and the contributors only while they are still unset, so those keep their first-loaded
 * values. The creator is resolved through the shared object cache using this collection's session.
 */
package com.sollabex.sollabex.data.models;

import com.sollabex.sollabex.API;

import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Collection extends MastheadAPIObject implements ImageRepresentation {
	
	private String title; // title
	/**
	 * Not read from JSON: it is built from the identifier on the first load, and its null state
	 * marks that the preview fields are still unloaded.
	 */
	private URL URL;
	private String previewType; // preview_type
	private URL previewImageURL; // preview_image
    private String representativeItemIdentifier; // representative_item_id
    private int representativeItemWidth; // representative_item_width
    private int representativeItemHeight; // representative_item_height
	private int productsCount; // products_count
	private boolean isPrivate; // is_private
	private boolean isWishlist; // is_wishlist
	private User creator; // creator
	private ArrayList<String> contributorIdentifiers; // contributors
	
	@Override
	protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
		// Reads the type and masthead before the collection fields.
		super.loadDataFromJSON(JSON);
		setTitle(JSON.getString("title"));
		// A null URL means this is the first load. Identifier "7", for example, gets the API path
		// "collections/7", and the preview fields are read only then.
		if (URL == null) {
			setURL(API.URLForPath("collections/" + getIdentifier()));
			setPreviewType(JSON.getString("preview_type"));
			setPreviewImageURL(URLForString(JSON.getString("preview_image")));
		}
		// The opt getters make these fields optional: a missing id gives an empty string and a
		// missing size gives 0.
		setRepresentativeItemIdentifier(JSON.optString("representative_item_id"));
		setRepresentativeItemWidth(JSON.optInt("representative_item_width"));
		setRepresentativeItemHeight(JSON.optInt("representative_item_height"));
		// These keys are required. A missing one throws JSONException, so objectForJSONObject
		// returns null, though fields set before the failure stay updated.
		setPrivate(JSON.getBoolean("is_private"));
		setWishlist(JSON.getBoolean("is_wishlist"));
		// The creator and contributors are read only once; a creator that loaded as null is tried
		// again on the next load.
		if (creator == null) {
			setCreator(objectForJSONObject(User.class, JSON.getJSONObject("creator"), getSession()));
			// Contributors are optional, and each is kept as its string identifier rather than
			// resolved to a User.
			if (JSON.has("contributors")) {
				ArrayList<String> contributorIdentifiers = new ArrayList<String>();
				JSONArray contributors = JSON.getJSONArray("contributors");
				for (int index = 0; index < contributors.length(); index++) {
					contributorIdentifiers.add(contributors.getString(index));
				}
				setContributorIdentifiers(contributorIdentifiers);
			}
		}
		setProductsCount(JSON.getInt("products_count"));
	}

	public String getTitle() {
		return title;
	}

	private void setTitle(String title) {
		this.title = title;
	}

	public URL getURL() {
		return URL;
	}

	private void setURL(URL URL) {
		this.URL = URL;
	}

	public String getPreviewType() {
		return previewType;
	}

	private void setPreviewType(String previewType) {
		this.previewType = previewType;
	}

	public URL getPreviewImageURL() {
		return previewImageURL;
	}

	private void setPreviewImageURL(URL previewImageURL) {
		this.previewImageURL = previewImageURL;
	}

    public String getRepresentativeItemIdentifier() {
        return representativeItemIdentifier;
    }

    private void setRepresentativeItemIdentifier(String representativeItemIdentifier) {
        this.representativeItemIdentifier = representativeItemIdentifier;
    }

    public int getRepresentativeItemWidth() {
        return representativeItemWidth;
    }

    private void setRepresentativeItemWidth(int representativeItemWidth) {
        this.representativeItemWidth = representativeItemWidth;
    }

    public int getRepresentativeItemHeight() {
        return representativeItemHeight;
    }

    private void setRepresentativeItemHeight(int representativeItemHeight) {
        this.representativeItemHeight = representativeItemHeight;
    }

	public int getProductsCount() {
		return productsCount;
	}

	private void setProductsCount(int productsCount) {
		this.productsCount = productsCount;
	}

	public boolean isPrivate() {
		return isPrivate;
	}

	private void setPrivate(boolean isPrivate) {
		this.isPrivate = isPrivate;
	}

	public boolean isWishlist() {
		return isWishlist;
	}

	private void setWishlist(boolean isWishlist) {
		this.isWishlist = isWishlist;
	}

	public User getCreator() {
		return creator;
	}

	private void setCreator(User creator) {
		this.creator = creator;
	}

	public ArrayList<String> getContributorIdentifiers() {
		return contributorIdentifiers;
	}

	private void setContributorIdentifiers(ArrayList<String> contributorIdentifiers) {
		this.contributorIdentifiers = contributorIdentifiers;
	}

    @Override
    public CharSequence getImageLabel() {
        return getTitle();
    }

    @Override
    public URL getImageURL(ImageRepresentationSize size) {
        return getPreviewImageURL();
    }

}
