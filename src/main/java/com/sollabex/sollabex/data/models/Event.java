/*
 * An activity event linking an enactor, a subject and a result, each of which can be any model
 * type. getOrCreate builds an event directly and takes its session from the enactor. When filled
 * from JSON, each part's "type" is mapped through classForType and the part is loaded via the
 * shared cache; parsing runs only while the enactor is unset.
 */
package com.sollabex.sollabex.data.models;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Event extends APIObject {

	private APIObject enactor; // enactor
	private APIObject subject; // subject
	private APIObject result; // result

	/**
	 * The enactor must not be null, because its session is read first; the three parts overwrite
	 * those on the cached event with this identifier.
	 */
	public static Event getOrCreate(String identifier, APIObject enactor, APIObject subject, APIObject result) {
		Event event = APIObject.objectWithIdentifier(Event.class, identifier, enactor.getSession());
		event.enactor = enactor;
		event.subject = subject;
		event.result = result;
		return event;
	}

	@Override
	protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
		super.loadDataFromJSON(JSON);
		// An event that already has an enactor, from getOrCreate or an earlier load, skips
		// parsing.
		if (enactor == null) {
			Session session = getSession();
			{
				// The enactor is optional; subject and result are required and throw JSONException
				// when absent.
				JSONObject enactorJSON = JSON.optJSONObject("enactor");
				if (enactorJSON != null) {
					Class enactorClass = classForType(enactorJSON.getString("type"));
					if (enactorClass != null) {
						enactor = APIObject.objectForJSONObject(enactorClass, enactorJSON, session);
					} else {
						// An unmapped type is only logged, and that part stays null.
						Log.d("Sollabex", "CREATE " + enactorJSON.getString("type"));
					}
				}
			}
			{
				JSONObject subjectJSON = JSON.getJSONObject("subject");
				Class subjectClass = classForType(subjectJSON.getString("type"));
				if (subjectClass != null) {
					subject = APIObject.objectForJSONObject(subjectClass, subjectJSON, session);
				} else {
					Log.d("Sollabex", "CREATE " + subjectJSON.getString("type"));
				}
			}
			{
				JSONObject resultJSON = JSON.getJSONObject("result");
				Class resultClass = classForType(resultJSON.getString("type"));
				if (resultClass != null) {
					result = APIObject.objectForJSONObject(resultClass, resultJSON, session);
				} else {
					Log.d("Sollabex", "CREATE " + resultJSON.getString("type"));
				}
			}
		}
	}
	
	public APIObject getEnactor() {
		return enactor;
	}
	
	public APIObject getSubject() {
		return subject;
	}
	
	public APIObject getResult() {
		return result;
	}

	@Override
	public String toString() {
		return String.format("Enactor: %s, Subject: %s, Result: %s", enactor, subject, result);
	}
	
}
