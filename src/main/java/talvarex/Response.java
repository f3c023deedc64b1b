/*
 * Plain nested holders: data wraps KontaktyVitakarta, which carries the string lists emailSeznam
 * and mobilSeznam.
 */
package talvarex;

import java.util.ArrayList;

class Response {
    public Data data;
    public class Data {
        public KontaktyVitakarta KontaktyVitakarta;
        public class KontaktyVitakarta {
            public ArrayList<String> emailSeznam;
            public ArrayList<String> mobilSeznam;

        }
    }
}
