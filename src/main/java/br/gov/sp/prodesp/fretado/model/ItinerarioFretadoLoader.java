/*
 * Turns a KML stream into an itinerary: KmlItinerarioParser yields groups of placemarks, of which
 * group 1 holds streets and group 2 holds stops. organizePlacemarks collapses consecutive similar
 * street names into vias, attaches each stop to the first similar via at or after the previous
 * match, then shortens each via name to its first street-like segment. The departure and arrival
 * times come straight from the parsed data. testRuasParecidas drives both the merging and the
 * pairing, and its regexes also feed extrairRuaDoEndereco.
 */
package br.gov.sp.prodesp.fretado.model;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class ItinerarioFretadoLoader {

    public static final String TAG = "ItinerarioFretadoLoader";

    /**
     * Never returns null: if parsing throws, the stack trace is printed, and if parsing throws or
     * yields nothing, the freshly created entity comes back unfilled. Its vias may still be set to
     * null when organizePlacemarks finds nothing usable.
     */
    public static NovoItinerarioFretadoEntity loadKml(InputStream input){

        NovoItinerarioFretadoEntity itinerario = new NovoItinerarioFretadoEntity();
        try {
            KmlItinerarioParser kmlParser = new KmlItinerarioParser();
            KmlItinerarioParser.ItinerarioParsedData parsedData = kmlParser.parse(input);
            if(parsedData != null){
                itinerario.setVias(organizePlacemarks(parsedData.placemarkData));
                itinerario.setHorarioPartida(parsedData.horarioSaida);
                itinerario.setHorarioChegada(parsedData.horarioChegada);
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return itinerario;
    }

    private static List<NovoViaItinerarioEntity> organizePlacemarks(List<List<KmlItinerarioParser.Placemark>> rawData) {

        List<NovoViaItinerarioEntity> vias = new ArrayList<>();

        // Group 0 is never read; fewer than three groups means there is no street or stop group,
        // and null is returned rather than an empty list.
        if(rawData.size() < 3) {
            return null;
        }

        List<KmlItinerarioParser.Placemark> listKmlRua = rawData.get(1);
        List<KmlItinerarioParser.Placemark> listKmlPonto = rawData.get(2);

        // Aqui é montada uma lista com todas as ruas ou vias do itinerário
        for(int i = 0; i < listKmlRua.size(); i++) {

            KmlItinerarioParser.Placemark placemark = listKmlRua.get(i);
            if(placemark.title == null || !placemark.isCoordValid) {
                continue;
            }

            // Only the last via added is compared, so street titles "Rua A", "Rua A, 100", "Rua
            // B", "Rua A" yield three vias: "Rua A", "Rua B", "Rua A".
            if (!vias.isEmpty()) {
                String viaAnterior = vias.get(vias.size() - 1).getVia();
                if (testRuasParecidas(placemark.title, viaAnterior)) {
                    continue;
                }
            }

            vias.add(new NovoViaItinerarioEntity(placemark.title));
        }


        int paradasNaoPareadas = 0;

        // The search for each stop starts at the via that took the previous stop, so stops are
        // assigned in route order and a stop that only matches an earlier via stays unpaired;
        // keeping i rather than i + 1 lets several consecutive stops land on the same via.
        int pIndex = 0;
        // Aqui é iterada a lista de paradas para ser validada e posteriormente salva na lista correspondente da via/rua.
        for (KmlItinerarioParser.Placemark ponto : listKmlPonto) {
            if(ponto.title == null || ponto.description == null || !ponto.isCoordValid) {
                continue;
            }

            boolean paradaPareada = false;
            for(int i = pIndex; i < vias.size(); i++) {
                NovoViaItinerarioEntity viaClass = vias.get(i);
                String via = viaClass.getVia();
                boolean acheiViaCorrespondente = testRuasParecidas(ponto.title, via);
                if(acheiViaCorrespondente) {
                    paradaPareada = true;
                    // The same object goes into both of the via's collections, with the placemark
                    // description used as both the abbreviated and the full text.
                    ParadaItinerarioEntity parada = new ParadaItinerarioEntity();
                    parada.setDescricaoAbreviada(ponto.description);
                    parada.setDescricaoCompleta(ponto.description);
                    parada.setLatitude(ponto.lat);
                    parada.setLongitude(ponto.lng);
                    viaClass.addParada(parada);
                    viaClass.addParada2(parada);
                    // A próxima parada só é procurada a partir desta via
                    pIndex = i;
                    break;
                }
            }

            if(!paradaPareada) {
                paradasNaoPareadas++;
            }
        }

        if(paradasNaoPareadas > 0) {
            Log.d(TAG, paradasNaoPareadas + " paradas não foram pareadas com nenhuma via.");
        }

        // Aqui o nome das vias passam por um algoritmo de ajuste.
        for( NovoViaItinerarioEntity viaClass : vias) {
                String enderecoModificado = extrairRuaDoEndereco(viaClass.getVia());
                if(enderecoModificado != null) {
                    viaClass.setVia(enderecoModificado);
                }
        }

        // vias is never null at this point, so an empty list is the only case turned into null.
        return (vias != null && vias.isEmpty()) ? null : vias;
    }

    private static final String ENDERECO_CHAVE_REGEX = ".*((R. )|(Rua )|(Av. )|(Avenida )|(Praça )|(Terminal )|(Metrô )|(Via )|(Dr. )|(Doutor )|(Prof. )|(Professor )|(Ponte )|(Largo )|(Rod. )|(Rodovia )|(Estrada )|(Estr. )|(Viaduto )|(Acesso )|(Marginal )|(Rodoanel )|(Túnel )).*";

    private static final String ENDERECO_PREFIXO_REGEX = "(R. )|(Rua )|(Av. )|(Avenida )|(Praça )|(Terminal )|(Metrô )|(Via )|(Dr. )|(Doutor )|(Prof. )|(Professor )|(Ponte )|(Largo )|(Rod. )|(Rodovia )|(Estrada )|(Estr. )|(Viaduto )|(Acesso )|(Marginal )|(Rodoanel )|(Túnel )";

    /**
     * Splits on a comma or a spaced hyphen, e.g. "Rua A, 100 - Centro" gives "Rua A", " 100" and "
     * Centro".
     */
    private static final String ENDERECO_DELIMITER = "(,)|( - )";

    /**
     * Two addresses match when equal, when one contains the other, or when some street-like
     * segment of each, with prefix words removed, equals or contains the other. For "Av. Paulista,
     * 1000" and "Avenida Paulista - Bela Vista", the segments "Av. Paulista" and "Avenida
     * Paulista" both reduce to "Paulista", so the result is true.
     */
    private static boolean testRuasParecidas(String enderecoA, String enderecoB) {

        if(enderecoA == null || enderecoB == null)
            return false;

        if(enderecoA.equals(enderecoB)) {
            return true;
        }

        if(enderecoA.contains(enderecoB) || enderecoB.contains(enderecoA)) {
            return true;
        }

        String[] subA = enderecoA.split(ENDERECO_DELIMITER);
        String[] subB = enderecoB.split(ENDERECO_DELIMITER);
        for (String aSubA : subA) {
            // Verifica se o trecho parece uma rua. Em caso positivo, iteramos no segundo endereço.
            if (aSubA.matches(ENDERECO_CHAVE_REGEX)) {
                // Remove o texto de 'Rua', 'Av', etc.. Se o resultado for vazio, devemos pular essa string.
                String ruaA = aSubA.replaceAll(ENDERECO_PREFIXO_REGEX, "");
                // A segment made only of a prefix, such as "Rua ", reduces to an empty string,
                // which would otherwise match everything through contains.
                if(ruaA.isEmpty())
                    continue;

                for (String aSubB : subB) {

                    if (aSubB.matches(ENDERECO_CHAVE_REGEX)) {

                        // Remove o texto de 'Rua', 'Av', etc.. Se o resultado for vazio, devemos pular essa string.
                        String ruaB = aSubB.replaceAll(ENDERECO_PREFIXO_REGEX, "");
                        if(ruaB.isEmpty())
                            continue;

                        if(ruaA.equals(ruaB) || ruaB.contains(ruaA) || ruaA.contains(ruaB)) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Returns the first segment containing a street prefix, with the prefix and any leading space
     * kept, e.g. "Terminal X - Av. B" gives "Terminal X"; returns null when no segment qualifies,
     * which the caller treats as keeping the name.
     */
    public static String extrairRuaDoEndereco(String endereco) {

        if(endereco == null) {
            return null;
        }

        // This name contains none of the prefixes, so it is returned unchanged, compared
        // case-insensitively.
        if(endereco.equalsIgnoreCase("PRODESP")) {
            return endereco;
        }

        String[] subA = endereco.split(ENDERECO_DELIMITER);
        for (String aSubA : subA) {
            // Retorna o primeiro trecho que parece uma rua.
            if (aSubA.matches(ENDERECO_CHAVE_REGEX)) {
                return aSubA;
            }
        }

        return null;
    }
}
