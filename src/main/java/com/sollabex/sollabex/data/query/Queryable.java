/*
 * Supplies the session and URL path pieces that Query and BatchHelper need.
 */
package com.sollabex.sollabex.data.query;

import com.sollabex.sollabex.data.models.Session;

public interface Queryable {

    Session getSession();

    String queryIdentifierPathComponent();
    String queryAPIPathComponent();
}
