/*
 * Defines one flat set of public string constants, each a fixed value reached by a readable name
 * and grouped by name: a bare name such as PRODUCTOS heads a group, and the names that start with
 * PRODUCTOS_ belong to it. No method or shared state exists here, so no call order applies; other
 * code reads the constants statically. Every field is a static final String set from a literal,
 * which makes it a Java constant expression: classes that read it embed the value itself, so a
 * changed value reaches a reader only after that reader is rebuilt as well. The values do not
 * spell their names, so the Java name is the only readable handle on each one.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.data;

/**
 * Holds only static members, so callers write DatabaseConstants.NAME and never need an instance.
 * Because each value is a compile-time constant, it can serve as a case label in a switch on a
 * String. Compare a runtime String against it with equals, since a string read at runtime is not
 * guaranteed to be the same object as the literal.
 */
public class DatabaseConstants {
    /**
     * Group-name constants for the five groups whose members share an address-style suffix set
     * (LABORATORIOS, DISTRIBUIDORES, CAMARAS, SUCURSALES, LINEAS), plus CAMARASLABORATORIOS, whose
     * two members are named after CAMARAS and LABORATORIOS keys.
     */
    public static final String LABORATORIOS = "DAQqGtUrlPVmzarAxAcq";
    public static final String DISTRIBUIDORES = "ZZVbQhcoXZdNYJsOxFKy";
    public static final String CAMARAS = "xFhozmBvKlNdZrKbQYXl";
    public static final String SUCURSALES = "fMQAaCuGHFpCELPTUjCX";
    public static final String CAMARASLABORATORIOS = "xLJvFVJJSkRVbJvhVtKR";
    public static final String LINEAS = "JAQEfCynQKoeLLhfloPB";


    /**
     * Group-name constants for groups keyed mainly by a single CLAVE name; TERAPEUTICAS differs,
     * since its members name both an APARATOS key and its own key.
     */
    public static final String APARATOS = "LBrkXUYZnVgWJkWcRvqo";
    public static final String TERAPEUTICAS = "LRPgZzcdLkWwJbLvjuqA";
    public static final String ACCIONESTERAPEUTICAS = "MmySkGkvzDtVsKpghzjV";
    public static final String ATC = "ZZXyBJoUWscAcXTPnJFC";
    public static final String PATOLOGIAS = "rrcarwKzDBBAYHOAIAQv";
    public static final String SUSTANCIAS = "rSRtAAHTlFMbvkAwjDnW";



    /**
     * Group-name constants for groups tied to products or presentations. TEXTOSPRODUCTOS and
     * TEXTOSSUSTANCIAS are declared further down beside their members, so a search for every group
     * name has to cover both places.
     */
    public static final String MONTOSIOMA = "JLOsytguwTkMvTCHxeTe";
    public static final String PRECIOS = "gkPIfmYutDurjrKEFTed";
    public static final String PRESENTACIONES = "WNFPQyzzxmETXvMNwaZy";
    public static final String ACCIONESTERAPEUTICASPRODUCTOS = "npOXxxGbGQfzTjMhYssA";
    public static final String SINONIMOSTERAPEUTICAS = "pjvuWSzkaUaYbSTaOnjE";
    public static final String TERAPEUTICASPRODUCTOS = "TAZlCVbwpynaigiUYPNH";
    public static final String ATCPRESENTACIONES = "mOUuoknCYKESwWcZFUcN";
    public static final String PRODUCTOS = "rZxuPuPUoOcHyDTNMFkd";
    public static final String SUSTANCIASPRODUCTOS = "OoLMjOSVhZBfjWubQSDP";
    public static final String COMENTARIOS = "rvBhUHXSHxHULUFowpII";
    public static final String PATOLOGIASPRODUCTOS = "VpYqCrAxKcRJmcydifnM";
    public static final String SINONIMOSPATOLOGIAS = "SRkJpOtLgagzIiwCjgqj";
    public static final String SINONIMOSSUSTANCIAS = "FbcsxQQlhOiQtSqKvOzg";
    public static final String TEXTOSINTERACCIONES = "YMQHCuGYyVzGUcKBKShR";


/**
 * APARATOS members use the suffix set CLAVE, DESCRIPCION, ESTADO, FECHAALTA, FECHACAMBIO,
 * INTERNAL_ID. PATOLOGIAS uses the same six, SUSTANCIAS adds TIPO, and ATC has SIGLA where the
 * others have INTERNAL_ID. When a suffix is added to one of these groups, check whether its
 * siblings carry the same name.
 */
public static final String APARATOS_CLAVE = "JhFdHeOmJGRectlVzZrp";
    public static final String APARATOS_DESCRIPCION = "ssieERyNNvtquBvUvPvK";
    public static final String APARATOS_ESTADO = "DeABfkEdAlFkZrBRcuXm";
    public static final String APARATOS_FECHAALTA = "jUziAJrPinZcROmadcyy";
    public static final String APARATOS_FECHACAMBIO = "kiZSGBCkHQCJxXKVqycb";
    public static final String APARATOS_INTERNAL_ID ="KHhfDcURfNTPVXGfjKtg";

    /**
     * PATOLOGIAS follows the six-name pattern; SINONIMOSPATOLOGIAS and PATOLOGIASPRODUCTOS each
     * have a CLAVEPATOLOGIA member named after this group's key.
     */
    public static final String PATOLOGIAS_CLAVE = "DmscOyBNBQTwgoZDhMTO";
    public static final String PATOLOGIAS_DESCRIPCION = "niFaGsaddQTcbatmoVgD";
    public static final String PATOLOGIAS_ESTADO = "hnhygEOWWHRNLLswVNQI";
    public static final String PATOLOGIAS_FECHAALTA = "TTQMQTEfVXmtqmAOwaIZ";
    public static final String PATOLOGIAS_FECHACAMBIO = "AVluvbYTnIJilgMesHLK";
    public static final String PATOLOGIAS_INTERNAL_ID ="PtyifASXkqdMqhcSEdTV";

    /**
     * ATC carries SIGLA in place of INTERNAL_ID. ATCPRESENTACIONES has a CLAVEATC member named
     * after this group.
     */
    public static final String ATC_CLAVE = "dXHoDRjyHZpJhHtvwrop";
    public static final String ATC_DESCRIPCION = "VBwBCkAbBsuuaDYLBCNe";
    public static final String ATC_ESTADO = "drXXHpQnVtkGYIYZaUmC";
    public static final String ATC_FECHAALTA = "vrFZxSfjZaycPllXIRwI";
    public static final String ATC_FECHACAMBIO = "auUIMsUPyGPishlqIDAc";
    public static final String ATC_SIGLA = "JARSgupcdjwUMIiMYnIX";

    /**
     * SUSTANCIAS is the six-name pattern plus TIPO. SINONIMOSSUSTANCIAS and SUSTANCIASPRODUCTOS
     * each have a CLAVESUSTANCIA member named after this group.
     */
    public static final String SUSTANCIAS_CLAVE = "VXgytjUThZEvUeuJiSIk";
    public static final String SUSTANCIAS_DESCRIPCION = "RYwsYxuAuRjfGFWKpqlF";
    public static final String SUSTANCIAS_ESTADO = "qiRyBdycEENTHemsGzJl";
    public static final String SUSTANCIAS_FECHAALTA = "cPMVLzytLXhVIyNdWSvV";
    public static final String SUSTANCIAS_FECHACAMBIO = "SAWSgJdzdJKEiqpxJYQz";
    public static final String SUSTANCIAS_INTERNAL_ID ="uuWyXNVwMNXOKPMfuXPr";
    public static final String SUSTANCIAS_TIPO ="oNMvUkTKYCrxHKVKDREI";


    /**
     * PRECIOS is identified by the pair CLAVEPRODUCTO and CLAVEPRESENTACION. The same pair appears
     * in PRESENTACIONES, MONTOSIOMA and ATCPRESENTACIONES, and PRECIOS shares the FECHAINGRESO and
     * FECHAVIGENCIA names with MONTOSIOMA.
     */
    public static final String PRECIOS_CLAVEPRODUCTO = "rnnjEBjWECfNRsjqKTOn";
    public static final String PRECIOS_CLAVEPRESENTACION = "cgBMyKGHvJOxHNvnElwt";
    public static final String PRECIOS_FECHAINGRESO = "qddkyUtDszTRsmNbnhpL";
    public static final String PRECIOS_FECHAVIGENCIA = "WBSKAqcPOvxVRzQVdoqg";
    /**
     * Ten price names follow: PRECIOFABRICA and PRECIOPUBLICO, each bare and with the suffixes 12,
     * 17, 18 and 19. The two series use exactly the same suffix set, five names apiece.
     */
    public static final String PRECIOS_PRECIOFABRICA = "LEnwdIyrGEHeQbSHIpJX";
    public static final String PRECIOS_PRECIOFABRICA12 = "bbUgsDLOwSmTnOGbhoEN";
    public static final String PRECIOS_PRECIOFABRICA17 = "fkXtEFaaiAoynGxZKPLK";
    public static final String PRECIOS_PRECIOFABRICA18 = "jkOuhCrtVfxHnKwVMrVe";
    public static final String PRECIOS_PRECIOFABRICA19 = "mAEnLYxPHpZMJwqhZNXd";
    public static final String PRECIOS_PRECIOPUBLICO = "unSTEOsXKRXouWeiKoTB";
    public static final String PRECIOS_PRECIOPUBLICO12 = "rJNCNtioDznBeikvQcIp";
    public static final String PRECIOS_PRECIOPUBLICO17 = "DCdBZlTfjOLlJYSsfaMe";
    public static final String PRECIOS_PRECIOPUBLICO18 = "tvwgvWmGnHlZAZKvVPHd";
    public static final String PRECIOS_PRECIOPUBLICO19 = "ZbeDOZNJwEKPMHuByUjS";


    /**
     * PRESENTACIONES is the largest group, with twenty-eight members listed in alphabetical order
     * of suffix; keeping that order lets a reader scan for a member. It holds both
     * CLAVEPRESENTACION and CLAVEPRODUCTO, and also ESPECIFICACION, MEDIO and VIAADMINISTRACION,
     * which recur in COMENTARIOS and the four ...PRODUCTOS link groups.
     */
    public static final String PRESENTACIONES_CANASTA = "eGTHHkPjaaDzuWwNjPYJ";
    public static final String PRESENTACIONES_CANTIDADENVASE = "hlPOBRvTuwflIMOUbdfs";
    public static final String PRESENTACIONES_CANTIDADUNIDAD = "qYjpNgiWXBhkLOVMXrWb";
    public static final String PRESENTACIONES_CLAVEPRESENTACION = "wHuXyiYkDGKLXEBtaUWd";
    public static final String PRESENTACIONES_CLAVEPRODUCTO = "FSeKoXThwwBLijXaRTOe";
    public static final String PRESENTACIONES_CODIGOBARRAS = "yPkDuIkzyUavaRiZgzTc";
    public static final String PRESENTACIONES_CONCENTRACION = "bIcOWFZHFoTPjOOQZADv";
    public static final String PRESENTACIONES_DESCRIPCION = "JDkTUXhHfZujulqzIoUd";
    public static final String PRESENTACIONES_DOSIS = "SmevjurGqCqeBRPbCTKg";
    public static final String PRESENTACIONES_ESPECIFICACION = "HuhphlKghwcHEBxHkioj";
    public static final String PRESENTACIONES_ESTADO = "FaGWNVQHbiqgLfHqQFYB";
    public static final String PRESENTACIONES_FACTORFRACCION = "PZCQADIKuHmWcuCoBLlD";
    public static final String PRESENTACIONES_FECHAALTA = "OddnwZrYKxRozQpUSiMX";
    public static final String PRESENTACIONES_FECHACAMBIO = "sxVDooUoIrRpjuuhuyxy";
    public static final String PRESENTACIONES_IMPUESTO = "CDxrZwDcoNrhRISCycgY";
    public static final String PRESENTACIONES_IOMA = "yBxHXHtsaPQZZGalZypt";
    public static final String PRESENTACIONES_LISTADODESCUENTO = "HARujStsMvgPcmSiaboA";
    public static final String PRESENTACIONES_MEDIO = "bOVhqvooprCJgKfBiwzT";
    public static final String PRESENTACIONES_PAMI = "dDgdWawLUKCoTmNtphZC";
    public static final String PRESENTACIONES_PORCENTAJEIMPUESTO = "zWUlSWmMbEPNYBRNCBQn";
    public static final String PRESENTACIONES_REGISTRO = "TRVGNIojZgQmJTtgIJBV";
    public static final String PRESENTACIONES_SIFAR = "fJRFYAeIIwCwOPUVjHMM";
    public static final String PRESENTACIONES_TIPO = "uNThlrLfgWEvPsdZQRUz";
    public static final String PRESENTACIONES_TROQUEL = "AOFKoanmNYaaFNssAWxb";
    public static final String PRESENTACIONES_UNIDADCANTIDAD = "LReoRvKdMMxCBxsySkoz";
    public static final String PRESENTACIONES_UNIDADCONCENTRACION = "MVDasHtCHAjyKLfnVRrU";
    public static final String PRESENTACIONES_USO = "SGooUiUQFXuJnTUJqqUt";
    public static final String PRESENTACIONES_VIAADMINISTRACION = "aWGBfWweOQfAIEwWKtkQ";




    /**
     * PRODUCTOS has seventeen members, also in alphabetical order of suffix. It is keyed by a
     * single CLAVE, and it has two distinct names, LABORATORIOCOMERCIALIZADOR and
     * LABORATORIOPRODUCTOR, that both begin with LABORATORIO. Do not merge them: each is its own
     * value.
     */
    public static final String PRODUCTOS_ALMACENAMIENTO = "nKaGFLoXxwVEWqbmIAHB";
    public static final String PRODUCTOS_CADUCIDAD = "bqGdHqSnayJROWPoeTyz";
    public static final String PRODUCTOS_CERTIFICADO = "YYQukNsMGVAqMQMJkoAu";
    public static final String PRODUCTOS_CLAVE = "AgFKaQiOHsMwUwuehpLm";
    public static final String PRODUCTOS_CONDICIONVENTA = "swekAPBQQaQgfylYmBhe";
    public static final String PRODUCTOS_DESCRIPCION = "AyznyRZvwoSKQfBtClPS";
    public static final String PRODUCTOS_ESTADO = "WntzwasvnZoLcCJoDXJz";
    public static final String PRODUCTOS_ESTUPEFACIENTE = "FZVunbfpNtzntZvYBRVK";
    public static final String PRODUCTOS_FECHAALTA = "IFgveMPTkhJkAdLRvTmv";
    public static final String PRODUCTOS_FECHACAMBIO = "NmVExAEhCrInzlDomLmw";
    public static final String PRODUCTOS_IMPUESTO = "axMHOvzcJyhKYPGHFlSM";
    public static final String PRODUCTOS_INTERNAL_ID = "zQdSQyruNvALpEpbiGpa";
    public static final String PRODUCTOS_LABORATORIOCOMERCIALIZADOR = "XDKSDbDXgkKCQdFEaoeX";
    public static final String PRODUCTOS_LABORATORIOPRODUCTOR = "asJOCyNMENRGFZWOVaXx";
    public static final String PRODUCTOS_ODONTOLOGIA = "TVWRtJtDmDxOiJPTJdSF";
    public static final String PRODUCTOS_ORIGEN = "AAHbrjpuljRTrXIMWEyD";
    public static final String PRODUCTOS_PSICOFARMACO = "NsGWVrqWjqCKAEZesBzL";


    /**
     * MONTOSIOMA mirrors the PRECIOS layout, using the same key pair and the same two date names,
     * but holds a single MONTO value where PRECIOS has ten price names.
     */
    public static final String MONTOSIOMA_CLAVEPRESENTACION = "hsXhqNiCBWPQXmBWikqN";
    public static final String MONTOSIOMA_CLAVEPRODUCTO = "QWonUFrqCUzskkMmRJcH";
    public static final String MONTOSIOMA_FECHAINGRESO = "dGhRJhuBVrHkHoUaxTwy";
    public static final String MONTOSIOMA_FECHAVIGENCIA = "YxLFspzVFPkbPKCUZnYD";
    public static final String MONTOSIOMA_MONTO = "tLhqicBeMGvpJJFXaRgC";


    /**
     * TERAPEUTICAS names two keys: CLAVEAPARATO, named after APARATOS, and CLAVETERAPEUTICA. The
     * rest follows the six-name pattern used by APARATOS.
     */
    public static final String TERAPEUTICAS_CLAVEAPARATO = "RvSsEkKWreczBNTvPCTy";
    public static final String TERAPEUTICAS_CLAVETERAPEUTICA = "pJuYrKjaAkpeRswbxBMc";
    public static final String TERAPEUTICAS_DESCRIPCION = "ItSiRuVBdFoKRPFctMvk";
    public static final String TERAPEUTICAS_ESTADO = "UNzURnsSutLVaVzXxAta";
    public static final String TERAPEUTICAS_FECHAALTA = "HIhAhMyMPgybLUJKuAoV";
    public static final String TERAPEUTICAS_FECHACAMBIO = "tnIFUqDQQMGiGRDCQTDg";
    public static final String TERAPEUTICAS_INTERNAL_ID = "rZHtjGjIfLUQULtdCgZv";


    /**
     * SINONIMOSTERAPEUTICAS has only two members, CLAVESINONIMO and CLAVETERAPEUTICA.
     * SINONIMOSPATOLOGIAS and SINONIMOSSUSTANCIAS below follow the same two-key shape.
     */
    public static final String SINONIMOSTERAPEUTICAS_CLAVESINONIMO = "lFReMFbsLWyJurjTaniz";
    public static final String SINONIMOSTERAPEUTICAS_CLAVETERAPEUTICA = "VWZeryJfesGHoahOiGXa";
    /**
     * TERAPEUTICASPRODUCTOS has two keys plus ESPECIFICACION, IMPORTANCIA, MEDIO and
     * VIAADMINISTRACION. That four-name set recurs in ACCIONESTERAPEUTICASPRODUCTOS,
     * SUSTANCIASPRODUCTOS and PATOLOGIASPRODUCTOS.
     */
    public static final String TERAPEUTICASPRODUCTOS_CLAVEPRODUCTO = "IFNarMDRGmgizSggfBlR";
    public static final String TERAPEUTICASPRODUCTOS_CLAVETERAPEUTICA = "RVsIhPmdDmABJLfsKfVY";
    public static final String TERAPEUTICASPRODUCTOS_ESPECIFICACION = "KrnoKcUcjAeZHRDKkXCu";
    public static final String TERAPEUTICASPRODUCTOS_IMPORTANCIA = "EpRfJVbWLTDtcSpvalpk";
    public static final String TERAPEUTICASPRODUCTOS_MEDIO = "XJCJjhEPtLVbDnPomIXq";
    public static final String TERAPEUTICASPRODUCTOS_VIAADMINISTRACION = "YmVNeCByTbJfTwzkNxiO";

    /**
     * ACCIONESTERAPEUTICAS uses the five common suffixes, CLAVE through FECHACAMBIO, and has no
     * INTERNAL_ID member.
     */
    public static final String ACCIONESTERAPEUTICAS_CLAVE = "BgsmDBbCkUlERvoztCrm";
    public static final String ACCIONESTERAPEUTICAS_DESCRIPCION = "VUUiXpZplZrwExLxrVbR";
    public static final String ACCIONESTERAPEUTICAS_ESTADO = "EoaeUYhESCyJrdDcDhhO";
    public static final String ACCIONESTERAPEUTICAS_FECHAALTA = "aAkLJgcoUhzvALERUCmv";
    public static final String ACCIONESTERAPEUTICAS_FECHACAMBIO = "pALeSYQvzYmDQqosKcKD";


    /**
     * ACCIONESTERAPEUTICASPRODUCTOS has the same layout as TERAPEUTICASPRODUCTOS, with
     * CLAVEACCIONTERAPEUTICA in place of CLAVETERAPEUTICA.
     */
    public static final String ACCIONESTERAPEUTICASPRODUCTOS_CLAVEACCIONTERAPEUTICA = "JawaezHUWNnQpGpdknbq";
    public static final String ACCIONESTERAPEUTICASPRODUCTOS_CLAVEPRODUCTO = "FvblMRgYLcrQfHfASxua";
    public static final String ACCIONESTERAPEUTICASPRODUCTOS_ESPECIFICACION = "VIIfDkBbDYiItPWLWEya";
    public static final String ACCIONESTERAPEUTICASPRODUCTOS_IMPORTANCIA = "YeLPOgRujNZEFcBFIbSS";
    public static final String ACCIONESTERAPEUTICASPRODUCTOS_MEDIO = "gtoHalEaBFAWjjyPIUrT";
    public static final String ACCIONESTERAPEUTICASPRODUCTOS_VIAADMINISTRACION = "lcBAMaMEYqqDwqhPaNfT";


    /**
     * ATCPRESENTACIONES has three key names and nothing else: CLAVEATC plus the CLAVEPRESENTACION
     * and CLAVEPRODUCTO pair used by PRECIOS.
     */
    public static final String ATCPRESENTACIONES_CLAVEATC = "TGlheHeknoVubTjEwLDn";
    public static final String ATCPRESENTACIONES_CLAVEPRESENTACION = "XLjNwELEwiWcKvGMNLGh";
    public static final String ATCPRESENTACIONES_CLAVEPRODUCTO = "sRagQGJpCNQpVyLXoDRg";



    /**
     * DISTRIBUIDORES has sixteen members: CLAVE, DESCRIPCION, TIPO, ABREVIATURA, the nine
     * address-style suffixes (DIRECCION through CIUDAD), and FECHAALTA, FECHACAMBIO and ESTADO.
     * SUCURSALES_CLAVEDISTRIBUIDOR is named after this group's key.
     */
    public static final String DISTRIBUIDORES_CLAVE = "yIPqRejBWlguaXpMjecr";
    public static final String DISTRIBUIDORES_DESCRIPCION = "YsLeGwIeadNKrqXwZTpY";
    public static final String DISTRIBUIDORES_TIPO = "ICNyaQNhjEShBWfEUHhW";
    public static final String DISTRIBUIDORES_ABREVIATURA = "maLLybhvMWtZPRCmLMag";
    public static final String DISTRIBUIDORES_DIRECCION = "yBOJlHmWoBYRiTMlzubC";
    public static final String DISTRIBUIDORES_TELEFONOS = "UGqTJvDiEjpHRhGHTffY";
    public static final String DISTRIBUIDORES_WEB = "pMnbzJswgGXRsmeaoxqC";
    public static final String DISTRIBUIDORES_FAX = "nCOCoPFKQXYSRNWpQWPb";
    public static final String DISTRIBUIDORES_LOCALIDAD = "LUgzYZrFtolsqiBqaUlL";
    public static final String DISTRIBUIDORES_PROVINCIA = "xoZgqOSHoZfgyMIIIFVa";
    public static final String DISTRIBUIDORES_SECCION = "nXHPImJOImbpKpbFEMiy";
    public static final String DISTRIBUIDORES_CODIGOPOSTAL = "qFsWqXFpABMvDTSItXQs";
    public static final String DISTRIBUIDORES_CIUDAD = "DNHPbBbgesndXXWHRVcU";
    public static final String DISTRIBUIDORES_FECHAALTA = "eZqBpafWOqzwgarubWqI";
    public static final String DISTRIBUIDORES_FECHACAMBIO = "QVYwQaayDZlOzTxkcPqB";
    public static final String DISTRIBUIDORES_ESTADO = "pJFBAcHqBblFzzqXaJek";




    /**
     * LABORATORIOS uses the DISTRIBUIDORES layout plus INTERNAL_ID. LINEAS_CLAVELABORATORIO and
     * CAMARASLABORATORIOS_CLAVELABORATORIO are named after this group's key.
     */
    public static final String LABORATORIOS_CLAVE = "fwFRYKdiFIzjjzcsoxbp";
    public static final String LABORATORIOS_DESCRIPCION = "WQPnFtJUjMequSOwkYCb";
    public static final String LABORATORIOS_TIPO = "gnluXTYflIHWZhSawxVY";
    public static final String LABORATORIOS_INTERNAL_ID ="DwaxmYmqMiTyyOiPsChQ";
    public static final String LABORATORIOS_ABREVIATURA = "DPCAYXUghKUCqqMkfbpq";
    public static final String LABORATORIOS_DIRECCION = "ePzESRvQQUVHAVUkXGrp";
    public static final String LABORATORIOS_TELEFONOS = "aZzlKtjsjEmtugGCplTz";
    public static final String LABORATORIOS_WEB = "aPcrSpIUAeEBoskRtZui";
    public static final String LABORATORIOS_FAX = "bruPQOkXGrZQbtSsVgrN";
    public static final String LABORATORIOS_LOCALIDAD = "DAQzpTDrzHyxmUDaxiHZ";
    public static final String LABORATORIOS_PROVINCIA = "HqLIlmQNQNTZxEQujwOE";
    public static final String LABORATORIOS_SECCION = "sxcMKGOiTZJsjpXvzhoF";
    public static final String LABORATORIOS_CODIGOPOSTAL = "UeNZNwDzHcLzZxhiYUrN";
    public static final String LABORATORIOS_CIUDAD = "oshsMMIbEMXvLsEFdyEe";
    public static final String LABORATORIOS_FECHAALTA = "CEJWZGKHEkwiXhWvhUiB";
    public static final String LABORATORIOS_FECHACAMBIO = "zCwvkKmWIamoEGaXxYyG";
    public static final String LABORATORIOS_ESTADO = "xvTgXgboawgvCLpjlMXl";



    /**
     * SUSTANCIASPRODUCTOS uses the link-group layout: CLAVEPRODUCTO, CLAVESUSTANCIA, and the four
     * shared names ESPECIFICACION, IMPORTANCIA, MEDIO and VIAADMINISTRACION.
     */
    public static final String SUSTANCIASPRODUCTOS_CLAVEPRODUCTO = "vuVoDQHMeLbQrVxvZpFd";
    public static final String SUSTANCIASPRODUCTOS_CLAVESUSTANCIA = "FkbaijCqNWZaChFZmjig";
    public static final String SUSTANCIASPRODUCTOS_ESPECIFICACION = "arHVbsDCoQvNsxnsSaOr";
    public static final String SUSTANCIASPRODUCTOS_IMPORTANCIA = "nVuqAodOBmYlDkwujbuO";
    public static final String SUSTANCIASPRODUCTOS_MEDIO = "WJgTZbZuZDhOxQKaGdbd";
    public static final String SUSTANCIASPRODUCTOS_VIAADMINISTRACION = "VATTWxwdBIeaFQhoGhMd";



    /**
     * TEXTOSPRODUCTOS and TEXTOSSUSTANCIAS each pair a group name with CLAVE, ORDEN and TEXTO.
     * Their group names live here beside their members rather than in the block at the top.
     */
    public static final String TEXTOSPRODUCTOS = "OvUltkcghinsyyFsiRvH";
    public static final String TEXTOSPRODUCTOS_CLAVE = "xEGWyGtCkTCTZOVdHbtK";
    public static final String TEXTOSPRODUCTOS_ORDEN = "mvxVPMHrkgHeaPQvjpRu";
    public static final String TEXTOSPRODUCTOS_TEXTO = "ZZsKJHXDcXItoHHdDTCc";
    public static final String TEXTOSSUSTANCIAS = "QqvSGmVvfDgWqtjYsxPl";
    public static final String TEXTOSSUSTANCIAS_CLAVE = "dThUFOILoDklpRSemfiI";
    public static final String TEXTOSSUSTANCIAS_ORDEN = "lKjohvscteKsAwAenJYx";
    public static final String TEXTOSSUSTANCIAS_TEXTO = "nGKVtLhXKrVHmMGgVreC";
    /**
     * TEXTOSINTERACCIONES names two keys, CLAVEUNO and CLAVEDOS, plus IMPORTANCIA, ORDEN and
     * TEXTO; its group name is declared near the top, unlike the two TEXTOS groups just above.
     */
    public static final String TEXTOSINTERACCIONES_CLAVEUNO = "xYWxhclrIaaiZxFBGaHy";
    public static final String TEXTOSINTERACCIONES_CLAVEDOS = "zWdOAOAKWXvMqNRfgWYI";
    public static final String TEXTOSINTERACCIONES_IMPORTANCIA = "VZaRgKNMBWdhBtEiZCis";
    public static final String TEXTOSINTERACCIONES_ORDEN = "SwzftzMylgguXDbBjgVX";
    public static final String TEXTOSINTERACCIONES_TEXTO = "CmBmULUBpVFUvjnNvnzT";



    /**
     * LINEAS carries the same address-style suffixes as the other address groups, but in a
     * different order, so check by name rather than position when comparing it with DISTRIBUIDORES
     * or LABORATORIOS.
     */
    public static final String LINEAS_PROVINCIA = "pHDGAYMdfGTFtKljioHb";
    public static final String LINEAS_CIUDAD = "oMQnaZsYOrZctNsPdHSF";
    public static final String LINEAS_CODIGOPOSTAL = "CRYOWBcfAlrpgOAcOJPl";
    public static final String LINEAS_TELEFONOS = "HglrBjswUCZMjAUPdSBs";
    public static final String LINEAS_FAX = "jEWlwJgGPIyLqplcFmYI";

    /**
     * LINEAS names two keys, CLAVELABORATORIO and CLAVELINEA, where LABORATORIOS and
     * DISTRIBUIDORES have a single CLAVE.
     */
    public static final String LINEAS_CLAVELABORATORIO = "yRBZpjhyqqMRSuMXWIos";
    public static final String LINEAS_DIRECCION = "ZaoQqQvWjGzTguGPbMmb";
    public static final String LINEAS_LOCALIDAD = "rtkxnaUMsgaXNhKpoOJC";
    public static final String LINEAS_ESTADO = "pNJlWYZIlJwFFqhqKIrA";
    public static final String LINEAS_ABREVIATURA = "efExjodgRcKRLHGsnSIS";
    public static final String LINEAS_WEB = "aMznEWIHVFmQdkFvhZIv";
    public static final String LINEAS_SECCION = "GPRAUMSNEFaZppCWbNct";
    public static final String LINEAS_CLAVELINEA = "sSetEVWaahOoJcEsygsU";
    public static final String LINEAS_DESCRIPCION = "OTDZPzJHZfFoIiCCCQcZ";
    public static final String LINEAS_FECHAALTA = "ebkuRUvaTiqZyuHmKmtK";
    public static final String LINEAS_FECHACAMBIO = "twNdGvrXEjBwJlhWrvMZ";



    /**
     * CAMARAS has the same fifteen suffixes as DISTRIBUIDORES except TIPO, listed in a different
     * order.
     */
    public static final String CAMARAS_CLAVE = "fFgffvMglNVeSNvBPPvt";
    public static final String CAMARAS_DESCRIPCION = "VnQienAnfBwBSxViQLJC";
    public static final String CAMARAS_DIRECCION = "nKkepHFAjZAwbTJuunnC";
    public static final String CAMARAS_TELEFONOS = "vHKuXpgWUKKfasmOsqFF";
    public static final String CAMARAS_FAX = "YQsKWmcdCwLJJigYyFwv";
    public static final String CAMARAS_WEB = "rxlRyXOyIeZbqGHTOwDB";
    public static final String CAMARAS_LOCALIDAD = "OuZAdAQwLjVidHtTmtiI";
    public static final String CAMARAS_SECCION = "qBMbKwCarcOfdYlwtkxL";
    public static final String CAMARAS_ABREVIATURA = "IOmeEVsVbeSxNGhhTXQL";
    public static final String CAMARAS_CIUDAD = "TlCjVXkMAPWjeWtLOhJl";
    public static final String CAMARAS_CODIGOPOSTAL = "vgVRByoelZnbQSChQvjs";
    public static final String CAMARAS_PROVINCIA = "CnqXVzsgVfGIEaZaaWbX";
    public static final String CAMARAS_FECHAALTA = "uKzHrlyGSEUdFOedIqdn";
    public static final String CAMARAS_FECHACAMBIO = "emkOsGMesgRsZypzfHLx";
    public static final String CAMARAS_ESTADO = "XuRTRoJWzFbZswVuICFf";



    /**
     * CAMARASLABORATORIOS has only two key names, one named after CAMARAS and one named after
     * LABORATORIOS.
     */
    public static final String CAMARASLABORATORIOS_CLAVECAMARA = "cfiEESKWuObmThHIDssE";
    public static final String CAMARASLABORATORIOS_CLAVELABORATORIO = "CRtvotzybSndLQDdFpvO";


    /**
     * SUCURSALES names two keys, CLAVEDISTRIBUIDOR and CLAVESUCURSAL, followed by the
     * address-style layout used by DISTRIBUIDORES, minus TIPO.
     */
    public static final String SUCURSALES_CLAVEDISTRIBUIDOR = "TXMxmmcyLEMfJQHEpVSI";
    public static final String SUCURSALES_CLAVESUCURSAL = "THwtdrqjSPqPQIKKgzhb";
    public static final String SUCURSALES_DESCRIPCION = "pNPQIhdwQHrKzArMsTax";
    public static final String SUCURSALES_ABREVIATURA = "ilDUoSbulbyMNQrJQxjh";
    public static final String SUCURSALES_DIRECCION = "acJMAimOfbzSQtYhLmvX";
    public static final String SUCURSALES_TELEFONOS = "HBZzypnQhcBEhKqpsjCy";
    public static final String SUCURSALES_WEB = "YSmtCwfRwkOqtRfaAHpc";
    public static final String SUCURSALES_FAX = "XRFlHftszmveEoOmXxQx";
    public static final String SUCURSALES_LOCALIDAD = "jXFUMrKYQoiWSxdGKCQx";
    public static final String SUCURSALES_PROVINCIA = "icMjZEsCOaMgGtQqsUHK";
    public static final String SUCURSALES_SECCION = "FsdeTMqmJEobQLsLzwak";
    public static final String SUCURSALES_CODIGOPOSTAL = "iyTLcWgmdcOYlKslnoRF";
    public static final String SUCURSALES_CIUDAD = "SJOxTplbIKvcqSbcyZNu";
    public static final String SUCURSALES_FECHAALTA = "YOPFiQpPRVgVsuItARZy";
    public static final String SUCURSALES_FECHACAMBIO = "rGIxAaUAGU";
    public static final String SUCURSALES_ESTADO = "FxwtMzHGrW";



    /**
     * COMENTARIOS has CLAVE and DESCRIPCION plus ESPECIFICACION, MEDIO and VIAADMINISTRACION,
     * which are shared with PRESENTACIONES and the link groups, but it has no IMPORTANCIA member.
     */
    public static final String COMENTARIOS_CLAVE = "ewinXOrKwTgJRqRWyqgl";
    public static final String COMENTARIOS_DESCRIPCION = "JMBWjnoDmpNWAExKzdjG";
    public static final String COMENTARIOS_ESPECIFICACION = "giWgbtilUdwXtcKXpKKJ";
    public static final String COMENTARIOS_MEDIO = "yOjUyWjLyjpLMwqHUDpQ";
    public static final String COMENTARIOS_VIAADMINISTRACION = "UUvDiAxtlsbiUfQcWgpu";


    /**
     * PATOLOGIASPRODUCTOS uses the link-group layout: CLAVEPATOLOGIA, CLAVEPRODUCTO and the four
     * shared names.
     */
    public static final String PATOLOGIASPRODUCTOS_CLAVEPATOLOGIA = "mYpYOoZUUj";
    public static final String PATOLOGIASPRODUCTOS_CLAVEPRODUCTO = "uwbvSpSuuk";
    public static final String PATOLOGIASPRODUCTOS_ESPECIFICACION = "yAjamgJrGx";
    public static final String PATOLOGIASPRODUCTOS_IMPORTANCIA = "CvHWoXEuSI";
    public static final String PATOLOGIASPRODUCTOS_MEDIO = "HlrsPSRPVq";
    public static final String PATOLOGIASPRODUCTOS_VIAADMINISTRACION = "sGxdRTeBOf";


    /**
     * SINONIMOSPATOLOGIAS uses the two-key synonym shape, CLAVEPATOLOGIA and CLAVESINONIMO.
     */
    public static final String SINONIMOSPATOLOGIAS_CLAVEPATOLOGIA = "QsRbCmbYQiRPzLTQKMsk";
    public static final String SINONIMOSPATOLOGIAS_CLAVESINONIMO = "aTuxTyJGDhnPyNOjdXJT";


    /**
     * SINONIMOSSUSTANCIAS uses the same two-key synonym shape, with CLAVESUSTANCIA as the base
     * key.
     */
    public static final String SINONIMOSSUSTANCIAS_CLAVESUSTANCIA = "xqXYYhBdpVIlHViXqbtc";
    public static final String SINONIMOSSUSTANCIAS_CLAVESINONIMO = "BFsRbypCxEAcSUGjUmqc";
}
