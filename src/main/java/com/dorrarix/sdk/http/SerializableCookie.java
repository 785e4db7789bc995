/*
 * Wraps an HttpClient Cookie so it can go through Java serialization. writeObject writes the
 * cookie's name, value, comment, domain, expiry date, path, version and secure flag in that order.
 * readObject reads them back in the same order into a new BasicClientCookie. Both cookie fields
 * are transient, so after deserialization the final cookie field is null and getCookie returns the
 * rebuilt copy.
 */
package com.dorrarix.sdk.http;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * An internal use adapter to make cookies serializable.
 */
public class SerializableCookie implements Serializable {

	private static final long serialVersionUID = 6374381828722046732L;

	private final transient Cookie cookie;

	/**
	 * Set only by readObject; when it is present, getCookie returns it instead of the wrapped
	 * cookie.
	 */
	private transient BasicClientCookie clientCookie;

	public SerializableCookie(Cookie cookie) {
		this.cookie = cookie;
	}

	/**
	 * Returns protected cookie object inside the wrapper
	 * 
	 * @return protected basic cookie
	 */
	public Cookie getCookie() {
		Cookie bestCookie = cookie;
		if (clientCookie != null) {
			bestCookie = clientCookie;
		}
		return bestCookie;
	}

	private void writeObject(ObjectOutputStream out) {
		try {
			out.writeObject(cookie.getName());
			out.writeObject(cookie.getValue());
			out.writeObject(cookie.getComment());
			out.writeObject(cookie.getDomain());
			out.writeObject(cookie.getExpiryDate());
			out.writeObject(cookie.getPath());
			out.writeInt(cookie.getVersion());
			out.writeBoolean(cookie.isSecure());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * The reads must mirror the order in writeObject. Name and value come first because the
	 * BasicClientCookie constructor needs them.
	 */
	private void readObject(ObjectInputStream in) {
		try {
			String name = (String) in.readObject();
			String value = (String) in.readObject();
			clientCookie = new BasicClientCookie(name, value);
			clientCookie.setComment((String) in.readObject());
			clientCookie.setDomain((String) in.readObject());
			clientCookie.setExpiryDate((Date) in.readObject());
			clientCookie.setPath((String) in.readObject());
			clientCookie.setVersion(in.readInt());
			clientCookie.setSecure(in.readBoolean());
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Throws the given throwable unchecked, so checked exceptions pass through the serialization hooks.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so checked exceptions escape without
		// a throws clause. The return type lets callers write throw rethrow(t).
		throw (T) thrown;
	}
}
