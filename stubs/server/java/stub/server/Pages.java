package stub.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import static stub.server.Store.s;
import static stub.server.Store.str;
import static stub.server.StubServer.store;

/**
 * What the app fetches outside ApiService: stored files (/files/<id>), the H5 pages its WebView opens
 * (/h5/<name>.html from the seed's "pages"), the e-sign page of a task contract (/h5/sign?contractId=) and
 * the contract PDF (/h5/contract/<contractId>.pdf).
 */
final class Pages {

    static StubServer.Route route(String method, String path) {
        if (method.equals("GET") && path.startsWith("/files/")) return Pages::file;
        if (path.equals("/h5/sign")) return Pages::sign;
        if (method.equals("GET") && path.startsWith("/h5/contract/") && path.endsWith(".pdf")) return Pages::contractPdf;
        if (method.equals("GET") && path.startsWith("/h5/") && path.endsWith(".html")) return Pages::page;
        return null;
    }

    private static Object file(StubServer.Req r) {
        Store.StoredFile f = store.files.get(r.path.substring("/files/".length()));
        return f == null ? notFound() : new StubServer.Raw(200, f.type, f.bytes);
    }

    private static Object page(StubServer.Req r) {
        String name = r.path.substring("/h5/".length(), r.path.length() - ".html".length());
        JsonObject p = store.db.getAsJsonObject("pages").getAsJsonObject(name);
        return p == null ? notFound() : html(str(p, "title"), "<p>" + esc(str(p, "body")).replace("\n", "</p><p>") + "</p>");
    }

    /** GET shows the contract and a sign button; POST (the button) signs it for the employee. */
    private static Object sign(StubServer.Req r) {
        Map<String, String> form = new HashMap<>(r.query);
        StubServer.Req.parseForm(new String(r.raw, StandardCharsets.UTF_8), form);
        JsonObject c = store.find("contracts", "contractId", form.get("contractId"));
        if (c == null) return notFound();
        if (r.ex.getRequestMethod().equals("POST") && Store.i(c, "employeeSignStatus") != 2) {
            c.addProperty("employeeSignStatus", 2);
            c.addProperty("signTime", Store.now());
        }
        boolean signed = Store.i(c, "employeeSignStatus") == 2;
        String body = "<p>合同编号：" + esc(str(c, "contractNo")) + "</p><p>甲方：" + esc(str(c, "companyName")) + "</p>"
                + "<p>" + esc(str(c, "content")) + "</p>"
                + (signed ? "<p><b>已签署，等待审核</b></p><p><a href=\"/h5/contract/" + esc(s(c, "contractId")) + ".pdf\">查看合同</a></p>"
                : "<form method=\"post\" action=\"/h5/sign\"><input type=\"hidden\" name=\"contractId\" value=\""
                + esc(s(c, "contractId")) + "\"><button id=\"sign\" type=\"submit\">确认签署</button></form>");
        return html(str(c, "contractName"), body);
    }

    /** A one-page PDF naming the contract (ASCII only: the base-14 font has no CJK glyphs). */
    private static Object contractPdf(StubServer.Req r) {
        JsonObject c = store.find("contracts", "contractId",
                r.path.substring("/h5/contract/".length(), r.path.length() - ".pdf".length()));
        if (c == null) return notFound();
        String text = "BT /F1 16 Tf 72 770 Td (Contract " + str(c, "contractNo").replaceAll("[^A-Za-z0-9-]", "")
                + ") Tj 0 -24 Td (Employee signed: " + (Store.i(c, "employeeSignStatus") == 2 ? "yes" : "no") + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            offsets[k] = pdf.length();
            pdf.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new StubServer.Raw(200, "application/pdf", pdf.toString().getBytes(StandardCharsets.US_ASCII));
    }

    private static StubServer.Raw html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        return new StubServer.Raw(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static StubServer.Raw notFound() {
        return new StubServer.Raw(404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
