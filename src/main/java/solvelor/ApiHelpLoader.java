package solvelor;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * Opens the API documentation of a class in the desktop browser. The documentation must be on the
 * class path as javadoc pages, one per class (e.g. solvelor/DataContext.html).
 */
class ApiHelpLoader {

    static void BrowseClassJavaDoc(Class<?> c) {
        // solvelor.DataContext gives solvelor/DataContext.html; only dots are replaced, so a
        // nested class keeps the $ of its name.
        URL page = ApiHelpLoader.class.getClassLoader().getResource(c.getName().replace('.', '/') + ".html");
        if (page == null)
            throw new SolvelorException("No API documentation found for " + c.getName());
        try {
            // A headless environment throws HeadlessException, which is an
            // UnsupportedOperationException and so is caught below.
            Desktop.getDesktop().browse(page.toURI());
        } catch (IOException | UnsupportedOperationException e) {
            // no browser can open it here (e.g. headless): the message names the page
            throw new SolvelorException("Unable to open the API documentation of " + c.getName() + ": " + page, e);
        } catch (URISyntaxException e) {
            // Reached when the resource URL is not a valid URI; the page is then not named.
            throw new SolvelorException("Unable to open the API documentation of " + c.getName(), e);
        }
    }
}
