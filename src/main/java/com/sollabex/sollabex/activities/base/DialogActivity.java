package com.sollabex.sollabex.activities.base;

/**
 * Abstract RemoteListActivity with no members of its own; subclasses inherit all of its list
 * behaviour unchanged.
 */
public abstract class DialogActivity extends RemoteListActivity {
}
