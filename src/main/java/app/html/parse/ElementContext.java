package app.html.parse;

import de.zeigermann.xml.simpleImporter.SimplePath;

/** The path of the element being imported. */
public class ElementContext extends SimplePath {
    public ElementContext(SimplePath path) {
        super(path.toString());
    }

    public boolean isAt(String path) {
        return matches(path);
    }
}
