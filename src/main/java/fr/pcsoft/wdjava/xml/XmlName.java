package fr.pcsoft.wdjava.xml;

public class XmlName {
    private static final String DEFAULT_PREFIX = "";
    private static final String DEFAULT_NAMESPACE = "";
    private static final boolean DEFAULT_FLAG = false;
    private final String prefix;
    private final String localName;
    private final String namespace;

    public XmlName(String localName) {
        this(DEFAULT_PREFIX, localName, DEFAULT_NAMESPACE);
    }

    public XmlName(String prefix, String localName) {
        this(prefix, localName, DEFAULT_NAMESPACE);
    }

    /**
     * @param prefix    prefix|<code>null</code> if no prefix
     * @param localName localName|<code>null</code> if no localName
     * @param namespace namespace|<code>null</code> if no namespace
     */
    public XmlName(String prefix, String localName, String namespace) {
        // Null becomes the empty string, so the getters never return null and equals and hashCode
        // can call methods on these fields without a check.
        this.prefix = null == prefix ? DEFAULT_PREFIX : prefix;
        this.localName = null == localName ? DEFAULT_PREFIX : localName;
        this.namespace = null == namespace ? DEFAULT_NAMESPACE : namespace;
    }

    /**
     * Renvoie le nom local (chaîne vide si aucun).
     *
     * @return le nom local.
     */
    public final String getLocalName() {
        return localName;
    }

    /**
     * Renvoie le namespace (chaîne vide si aucun).
     */

    public final String getNamespace() {
        return namespace;
    }

    public final String getPrefix() {
        return prefix;
    }

    @Override
    public boolean equals(Object autre) {
        boolean bEgal = false;
        if (autre instanceof XmlName) {
            XmlName refAutreXmlName = (XmlName) autre;

            bEgal = prefix.equalsIgnoreCase(refAutreXmlName.prefix) && localName.equalsIgnoreCase(refAutreXmlName.localName);
        }
        return bEgal;
    }

    @Override
    public int hashCode() {
        // Hash must agree with equals: both compare prefix and local name case-insensitively, so
        // each character (a whole code point) is folded as equalsIgnoreCase folds it (whatever the default locale).
        // Namespace is left out here as it is in equals.
        return foldedHash(prefix) ^ foldedHash(localName);
    }

    private static int foldedHash(String s) {
        int hash = 0;
        for (int i = 0; i < s.length(); i = s.offsetByCodePoints(i, 1)) {
            hash = 31 * hash + Character.toLowerCase(Character.toUpperCase(s.codePointAt(i)));
        }
        return hash;
    }

}
