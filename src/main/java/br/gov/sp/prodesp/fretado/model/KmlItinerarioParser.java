/*
 * Reads a KML document with XmlPullParser in one pass and returns the placemarks grouped by
 * folder, plus the departure and arrival times. parse drives the main loop. When it meets a
 * Placemark or the document's ExtendedData, it hands the cursor to readPlacemark or readHorarios.
 * Those methods consume events up to the matching end tag, so the main loop resumes right after
 * the element. readText does the same for a single text element. Each call to parse builds its own
 * parser and state, so an instance carries nothing between calls.
 */
package br.gov.sp.prodesp.fretado.model;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Le o KML de um itinerario do fretado. Cada {@code <Folder>} vira uma lista de placemarks, na
 * ordem em que as pastas aparecem no documento (pasta dentro de pasta tambem conta, na ordem da tag
 * de abertura). Placemarks fora de qualquer pasta sao ignorados.
 *
 * Exemplo:
 * <pre>
 * &lt;kml xmlns="http://www.opengis.net/kml/2.2"&gt;
 *   &lt;Document&gt;
 *     &lt;ExtendedData&gt;
 *       &lt;Data name="horarioSaida"&gt;&lt;value&gt;07:10&lt;/value&gt;&lt;/Data&gt;
 *       &lt;Data name="horarioChegada"&gt;&lt;value&gt;08:05&lt;/value&gt;&lt;/Data&gt;
 *     &lt;/ExtendedData&gt;
 *     &lt;Folder&gt;&lt;name&gt;Percurso&lt;/name&gt;...&lt;/Folder&gt;
 *     &lt;Folder&gt;&lt;name&gt;Ruas&lt;/name&gt;
 *       &lt;Placemark&gt;
 *         &lt;name&gt;Rua Augusta, 500&lt;/name&gt;
 *         &lt;Point&gt;&lt;coordinates&gt;-46.65,-23.55,0&lt;/coordinates&gt;&lt;/Point&gt;
 *       &lt;/Placemark&gt;
 *     &lt;/Folder&gt;
 *     &lt;Folder&gt;&lt;name&gt;Pontos&lt;/name&gt;...&lt;/Folder&gt;
 *   &lt;/Document&gt;
 * &lt;/kml&gt;
 * </pre>
 *
 * Os nomes das tags sao comparados sem o prefixo de namespace.
 */
public class KmlItinerarioParser {
    // Horarios: lidos de <Document><ExtendedData><Data name="horarioSaida"|"horarioChegada"><value>HH:mm</value></Data>.

    private static final String TAG_DOCUMENT = "Document";
    private static final String TAG_FOLDER = "Folder";
    private static final String TAG_PLACEMARK = "Placemark";
    private static final String TAG_NAME = "name";
    private static final String TAG_DESCRIPTION = "description";
    private static final String TAG_POINT = "Point";
    private static final String TAG_COORDINATES = "coordinates";
    private static final String TAG_EXTENDED_DATA = "ExtendedData";
    private static final String TAG_DATA = "Data";
    private static final String TAG_VALUE = "value";
    private static final String ATTR_NAME = "name";

    /**
     * These Data names are matched exactly and case-sensitively against the name attribute.
     */
    public static final String DATA_HORARIO_SAIDA = "horarioSaida";
    public static final String DATA_HORARIO_CHEGADA = "horarioChegada";

    /**
     * Um {@code <Placemark>}. title e description sao o texto de {@code <name>} e
     * {@code <description>} sem espacos nas pontas, ou null quando faltam ou estao vazios. lat e
     * lng vem do primeiro {@code <Point><coordinates>} ("lng,lat[,alt]"); isCoordValid e false
     * quando nao ha Point (uma linha, por exemplo) ou as coordenadas nao sao numeros validos, e
     * entao lat e lng ficam 0.
     */
    public static class Placemark {
        public String title;
        public String description;
        public boolean isCoordValid;
        public double lat;
        public double lng;
    }

    /**
     * Resultado do parse. placemarkData tem uma lista por pasta e nunca e null. Os horarios ficam
     * null quando o documento nao os traz.
     */
    public static class ItinerarioParsedData {
        public List<List<Placemark>> placemarkData = new ArrayList<>();
        public String horarioSaida;
        public String horarioChegada;
    }

    /**
     * Le o KML inteiro. O stream nao e fechado aqui. A codificacao vem da declaracao XML, e sem ela
     * e UTF-8. Devolve null se input for null.
     */
    public ItinerarioParsedData parse(InputStream input) throws XmlPullParserException, IOException {
        if (input == null) {
            return null;
        }

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(input, null);

        ItinerarioParsedData parsedData = new ItinerarioParsedData();

        // Pastas abertas, da mais externa para a mais interna. O placemark vai para a ultima.
        List<List<Placemark>> pastasAbertas = new ArrayList<>();
        // Profundidade de Document, para saber se um ExtendedData e do documento.
        int documentDepth = -1;

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String tag = parser.getName();

                // Only the first open Document is recorded, because a nested Document does not
                // move the depth. After the outer one closes, documentDepth is -1 again, so a
                // later Document can set it.
                if (TAG_DOCUMENT.equals(tag) && documentDepth < 0) {
                    documentDepth = parser.getDepth();

                } else if (TAG_FOLDER.equals(tag)) {
                    // The list is added to the result at the opening tag, so output order follows
                    // opening tags. For Folder A containing Folder B, followed by Folder C, the
                    // result is A, B, C. An empty folder still yields an empty list.
                    List<Placemark> pasta = new ArrayList<>();
                    parsedData.placemarkData.add(pasta);
                    pastasAbertas.add(pasta);

                } else if (TAG_PLACEMARK.equals(tag)) {
                    // The placemark is read even when no folder is open, so that its events are
                    // consumed. Its inner tags, including any Folder, then never reach this loop;
                    // the placemark itself is dropped.
                    Placemark placemark = readPlacemark(parser);
                    if (!pastasAbertas.isEmpty()) {
                        // Only the innermost open folder receives the placemark, not the folders
                        // around it.
                        pastasAbertas.get(pastasAbertas.size() - 1).add(placemark);
                    }

                } else if (TAG_EXTENDED_DATA.equals(tag) && documentDepth >= 0
                        && parser.getDepth() == documentDepth + 1) {
                    // With kml at depth 1 and Document at depth 2, only an ExtendedData at depth 3
                    // is read. An ExtendedData inside a Folder is never taken as the times.
                    readHorarios(parser, parsedData);
                }

            } else if (eventType == XmlPullParser.END_TAG) {
                String tag = parser.getName();
                // Closing a folder removes the innermost open list; the emptiness check keeps this
                // from ever removing from an empty list.
                if (TAG_FOLDER.equals(tag) && !pastasAbertas.isEmpty()) {
                    pastasAbertas.remove(pastasAbertas.size() - 1);
                } else if (TAG_DOCUMENT.equals(tag) && parser.getDepth() == documentDepth) {
                    documentDepth = -1;
                }
            }
            eventType = parser.next();
        }

        // This is also returned when the document had no folders or no times: the list is then
        // empty and the times are null.
        return parsedData;
    }

    /**
     * Parser esta no START_TAG do Placemark; termina no END_TAG dele.
     */
    private Placemark readPlacemark(XmlPullParser parser) throws XmlPullParserException, IOException {
        Placemark placemark = new Placemark();
        // The end is found by returning to this depth on an END_TAG, not by tag name, so nested
        // elements of any name cannot end the loop early.
        int placemarkDepth = parser.getDepth();
        // Profundidade do Point aberto (pode estar dentro de MultiGeometry), ou -1.
        int pointDepth = -1;
        boolean pontoLido = false;

        int eventType = parser.next();
        while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == placemarkDepth)) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                // next() keeps returning END_DOCUMENT once input ends, so without this check the
                // loop would never finish on truncated input.
                throw new XmlPullParserException("Placemark sem fechamento", parser, null);
            }
            if (eventType == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                int depth = parser.getDepth();

                // Only a name that is a direct child counts, and names nested deeper inside a
                // child element are skipped. If two direct name children exist, the last one wins.
                if (TAG_NAME.equals(tag) && depth == placemarkDepth + 1) {
                    placemark.title = textoOuNull(readText(parser));

                } else if (TAG_DESCRIPTION.equals(tag) && depth == placemarkDepth + 1) {
                    placemark.description = textoOuNull(readText(parser));

                } else if (TAG_POINT.equals(tag) && pointDepth < 0) {
                    // pointDepth is set only when no Point is open. After that Point closes it
                    // returns to -1, so a later Point is recorded again, but pontoLido then stops
                    // its coordinates from being read.
                    pointDepth = depth;

                } else if (TAG_COORDINATES.equals(tag) && !pontoLido && pointDepth >= 0 && depth == pointDepth + 1) {
                    // So o primeiro Point do placemark conta.
                    pontoLido = true;
                    // readText consumes everything up to the end of coordinates, so the depths
                    // seen by later events stay in step.
                    lerCoordenadas(readText(parser), placemark);
                }
            } else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == pointDepth) {
                // END_TAG depths here are at least placemarkDepth + 1, so they never equal -1.
                // That means no reset happens when no Point is open.
                pointDepth = -1;
            }
            eventType = parser.next();
        }

        return placemark;
    }

    /**
     * "lng,lat[,alt]", com espacos em volta permitidos. Se houver varias tuplas, so a primeira e
     * usada.
     */
    private void lerCoordenadas(String texto, Placemark placemark) {
        // The flag is reset first, so every early return below leaves the placemark invalid with
        // lat and lng untouched.
        placemark.isCoordValid = false;
        if (texto == null) {
            return;
        }
        String tupla = texto.trim();
        if (tupla.isEmpty()) {
            return;
        }
        // Tuples are separated by whitespace: from "-46.65,-23.55,0 -46.66,-23.56,0" only
        // "-46.65,-23.55,0" is kept.
        tupla = tupla.split("\\s+")[0];
        String[] partes = tupla.split(",");
        // A single value such as "-46.65" is invalid. A third part (altitude) is ignored.
        if (partes.length < 2) {
            return;
        }
        try {
            // KML puts longitude first: "-46.65,-23.55" gives lng -46.65 and lat -23.55.
            double lng = Double.parseDouble(partes[0].trim());
            double lat = Double.parseDouble(partes[1].trim());
            // NaN needs its own test because every comparison with NaN is false, so it would pass
            // the range check. "Infinity" parses but fails the range test, as does lat 120.
            if (Double.isNaN(lat) || Double.isNaN(lng) || lat < -90 || lat > 90 || lng < -180 || lng > 180) {
                return;
            }
            placemark.lat = lat;
            placemark.lng = lng;
            placemark.isCoordValid = true;
        } catch (NumberFormatException e) {
            // fica invalida
        }
    }

    /**
     * Parser esta no START_TAG do ExtendedData do documento; termina no END_TAG dele.
     */
    private void readHorarios(XmlPullParser parser, ItinerarioParsedData parsedData) throws XmlPullParserException, IOException {
        int extendedDepth = parser.getDepth();
        // Holds the name of the Data element currently open; each value is matched against it.
        String dataName = null;

        int eventType = parser.next();
        while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == extendedDepth)) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("ExtendedData sem fechamento", parser, null);
            }
            if (eventType == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (TAG_DATA.equals(tag)) {
                    // A null namespace reads the plain name attribute. A Data without that
                    // attribute leaves dataName null, so its value is ignored.
                    dataName = parser.getAttributeValue(null, ATTR_NAME);
                } else if (TAG_VALUE.equals(tag)) {
                    // Values outside any Data, or in a Data with another name, are read and
                    // dropped. If the same name appears twice, the later value wins, and a blank
                    // one sets the time back to null.
                    String valor = textoOuNull(readText(parser));
                    if (DATA_HORARIO_SAIDA.equals(dataName)) {
                        parsedData.horarioSaida = valor;
                    } else if (DATA_HORARIO_CHEGADA.equals(dataName)) {
                        parsedData.horarioChegada = valor;
                    }
                }
            } else if (eventType == XmlPullParser.END_TAG && TAG_DATA.equals(parser.getName())) {
                // Cleared on the end of Data, so a value after it is not credited to the previous
                // name.
                dataName = null;
            }
            eventType = parser.next();
        }
    }

    /**
     * Junta o texto (e CDATA) ate o END_TAG da tag atual. Tags internas tem o texto incluido.
     */
    private String readText(XmlPullParser parser) throws XmlPullParserException, IOException {
        int depth = parser.getDepth();
        StringBuilder texto = new StringBuilder();

        int eventType = parser.next();
        while (!(eventType == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (eventType == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Tag sem fechamento", parser, null);
            }
            // Only TEXT events are checked, at any depth, so for a name containing "Rua " followed
            // by a child element holding "A", the result is "Rua A".
            if (eventType == XmlPullParser.TEXT) {
                texto.append(parser.getText());
            }
            eventType = parser.next();
        }
        // The text is returned raw, with whitespace untouched; callers trim it through textoOuNull
        // or lerCoordenadas.
        return texto.toString();
    }

    /**
     * Turns null, empty and whitespace-only text into null, so "  " and a missing element look the
     * same to callers.
     */
    private static String textoOuNull(String texto) {
        if (texto == null) {
            return null;
        }
        String t = texto.trim();
        return t.isEmpty() ? null : t;
    }
}
