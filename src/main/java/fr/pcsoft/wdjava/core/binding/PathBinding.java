/*
 * Binds a textual path to local objects by splitting it into pieces, each parsed into a
 * PathSegment, and passing every read or write to each segment in order. Parsing is deferred to
 * the first call that needs segments, through ensureParsed. clear resets every segment and forgets
 * both the path and the parsed list.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.TextUtils2;

import java.util.LinkedList;

public class PathBinding implements Bindable {
	private String			path;
	private LinkedList<PathSegment>	segments	= null;
	private boolean			active		= true;

	/**
	 * Initialise un binding
	 */
	public PathBinding(String pPath) {
		this.path = pPath;
	}

	public PathSegment segmentAt(int pIndex) {
		PathSegment seg = null;

		// Parses on demand, so asking for a segment works before any read or write; an index past
		// the end gives null.
		ensureParsed();

		if (segments != null && segments.size() > pIndex)
			seg = segments.get(pIndex);

		return seg;
	}

	@Override
	public void clear() {
		path = null;

		if (segments != null) {
			for (PathSegment seg : segments)
				seg.reset();
			segments.clear();
			segments = null;
		}
	}

	@Override
	public void writeValue(WDObjet pOwner) {
		ensureParsed();
		for (PathSegment seg : segments)
			seg.writeValue(pOwner);
	}

	@Override
	public void setActive(boolean pActive) {
		this.active = pActive;
	}

	/**
	 * Indique si le path trouvé se rapporte au même chemin (ou à un de ses enfant)
	 */
	@Override
	public boolean matches(String pFoundPath) {
		if (TextUtils2.isEmpty(pFoundPath))
			return true;

		pFoundPath = TextUtils2.convert(pFoundPath, 20, 0);

		String sPath = TextUtils2.convert(path, 20, 0);

		// Aligne le préfixe ':' sur celui du chemin lié
		if (pFoundPath.charAt(0) != ':' && sPath.startsWith(":"))
			pFoundPath = ":" + pFoundPath;

		if (sPath.equals(pFoundPath))
			return true;

		// A prefix counts only when it stops at a separator: bound "a.b" matches found "a" because
		// the next char is '.', but bound "ab" does not match "a". Equality was tested just above,
		// so the bound path is longer and the charAt index is in range.
		if (sPath.startsWith(pFoundPath)) {
			char nextChar = sPath.charAt(pFoundPath.length());
			return nextChar == '.' || nextChar == ':';
		}

		return false;
	}

	/**
	 * @return the path
	 */
	@Override
	public String getPath() {
		return path;
	}

	@Override
	public void readValue(WDObjet pOwner) {
		ensureParsed();
		for (PathSegment seg : segments)
			seg.readValue(pOwner);
	}

	@Override
	public WDObjet getPlaceholder() {
		return PLACEHOLDER;
	}

	/**
	 * @return the active
	 */
	@Override
	public boolean isActive() {
		return active;
	}

	/**
	 * Runs once, while segments is null; a path that yields no segment leaves the binding
	 * inactive.
	 */
	public void ensureParsed() {
		if (segments == null) {
			segments = new LinkedList<PathSegment>();
			for (String s : TextUtils2.split(path)) {
				segments.add(new PathSegment(s));
			}
			this.setActive(!segments.isEmpty());
		}
	}
}
