/*
 * Nested inner classes form a tree of records with public fields: KatalogPzs holds a page count
 * and an array of SeznamPzs, each with an id and a PoskytovatelTypePzs carrying an array of
 * LekarType, idKat and strings x, y, nz and ks.
 */
package valsavio;

public class AtlasDoktoru {
    public KatalogPzs KatalogPzs;
    public class KatalogPzs {
        public int pocetStranek;
        public SeznamPzs[] seznamPzs;
        public class SeznamPzs {
            public PoskytovatelTypePzs pzs;
            public int id;
            public class PoskytovatelTypePzs {
                public LekarType[] lk;
                public int idKat;
                public String x;
                public String y;
                public String nz;
                public String ks;
                public class LekarType {
                    public String jm;
                }
            }
        }
    }
}
