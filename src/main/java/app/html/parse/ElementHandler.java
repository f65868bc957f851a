package app.html.parse;

import de.zeigermann.xml.simpleImporter.DefaultSimpleImportHandler;
import de.zeigermann.xml.simpleImporter.SimplePath;
import org.xml.sax.helpers.AttributesImpl;

/** A SimpleImporter handler that hands each element start on to {@link #onStartElement}. */
public abstract class ElementHandler extends DefaultSimpleImportHandler {
    public void startElement(SimplePath path, String name, AttributesImpl attributes, String text) {
        onStartElement(new ElementContext(path), name, attributes, text);
    }

    public abstract void onStartElement(ElementContext path, String name, AttributesImpl attributes, String text);
}
