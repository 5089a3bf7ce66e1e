/*
 * Reads a list of Route entries from a BitStream in either of two encodings and writes them back
 * in one of them; printing is delegated to each Route. A leading 0 bit selects a counted list,
 * while a 1 bit selects a list where each route is followed by a continue bit.
 */
package unnamed;

import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Vector;

public class RouteTable {

    private Route routes[];
    private int routeCount;

    public RouteTable(BitStream bitstream, ParseContext parsecontext, Hashtable hashtable) throws ParseException {
        if (!bitstream.readBit()) {
            // The 5-bit value gives the width of the count, so 3 followed by the bits 101 means 5
            // routes.
            int countBits = bitstream.readBits(5);
            routeCount = bitstream.readBits(countBits);
            routes = new Route[routeCount];
            for (int l = 0; l < routeCount; l++) {
                routes[l] = new Route(bitstream, parsecontext, hashtable);
            }
        } else {
            Vector vector = new Vector();
            boolean flag;
            // This form always reads at least one route, and reading stops after the first 0
            // continue bit.
            do {
                Route route = new Route(bitstream, parsecontext, hashtable);
                vector.addElement(route);
                flag = bitstream.readBit();
            } while (flag);
            routeCount = vector.size();
            routes = new Route[routeCount];
            vector.copyInto(routes);
        }
    }

    public void printRoutes(int i, PrintStream printstream) {
        for (int j = 0; j < routeCount; j++) {
            for (int k = 0; k < i; k++) {
                printstream.print(' ');
            }

            printstream.print("ROUTE ");
            routes[j].print(i, printstream);
        }

    }

    public void printRouteDetails(int indent, PrintStream printstream) {
        for (int j = 0; j < routeCount; j++) {
            routes[j].printDetails(indent, printstream);
        }

    }

    public void write(BitStream bitstream, ParseContext parsecontext, Hashtable hashtable) {
        // Always writes the continued form, even for a table read as a counted list. At least one
        // route is required, because the last route is written outside the loop.
        bitstream.writeBit(true);
        for (int i = 0; i < routeCount - 1; i++) {
            routes[i].write(bitstream, parsecontext, hashtable);
            bitstream.writeBit(true);
        }

        routes[routeCount - 1].write(bitstream, parsecontext, hashtable);
        bitstream.writeBit(false);
    }

    public int getRouteCount() {
        return routeCount;
    }

    /**
     * Returns the internal array itself, so changes to it affect this table.
     */
    public Route[] getRoutes() {
        return routes;
    }
}
