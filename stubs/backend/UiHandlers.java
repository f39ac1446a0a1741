/*
 * Part of the stand-in backend (see StubBackend): the handlers for the endpoints that the
 * ui area's jobs call.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

final class UiHandlers {

    private static final SecureRandom RANDOM = new SecureRandom();
    /** The letters that stand for the digits 0-9 in a registration's vSecrete. */
    private static final String OTP_CODE_LETTERS = "QWERTYUIOP";

    private UiHandlers() {
    }

    static void register(StubBackend backend) {
        registration(backend);
        home(backend);
        content(backend);
        quiz(backend);
        events(backend);
        // The ui area's files, as CoreHandlers serves them, but answering a "Range: bytes=N-"
        // request (the app's resumable downloads) with the rest of the file and status 206.
        backend.on("GET /files/ui/*", request -> {
            synchronized (backend.table("files")) {
                for (JsonObject file : backend.table("files")) {
                    if (request.path.equals(file.get("path").getAsString())) {
                        byte[] bytes = java.util.Base64.getDecoder().decode(file.get("base64").getAsString());
                        String range = request.headers.get("range");
                        if (range == null || !range.startsWith("bytes=")) {
                            return new StubBackend.Response(200, file.get("contentType").getAsString(), bytes);
                        }
                        int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
                        return new StubBackend.Response(206, file.get("contentType").getAsString(),
                                java.util.Arrays.copyOfRange(bytes, Math.min(from, bytes.length), bytes.length));
                    }
                }
            }
            return StubBackend.Response.error(404, "no file " + request.path);
        });
        background(backend);
        calculators(backend);
    }

    /**
     * The calculators that ask the server: the monthly SIP that reaches a goal
     * (".../calc/{goal}/{return % p.a.}/{years}", paid at each month's start) and the top-up SIP
     * ("SipTopUp/{monthly}/{years}/{return % p.a.}/{yearly top-up %}": the amount invested and
     * the value it grows to).
     */
    private static void calculators(StubBackend backend) {
        backend.on("GET /SipCalculator/NormalSipAmount/sipcalc/calc/*", request -> {
            String[] p = request.path.substring(request.path.indexOf("/calc/") + 6).split("/");
            double goal = Double.parseDouble(p[0]), r = Double.parseDouble(p[1]) / 1200, months = 12 * Double.parseDouble(p[2]);
            JsonObject amount = new JsonObject();
            amount.addProperty("normalSipAmount", String.valueOf(Math.round(goal * r / ((Math.pow(1 + r, months) - 1) * (1 + r)))));
            JsonObject answer = new JsonObject();
            answer.add("sipCalculators", new JsonArray());
            answer.getAsJsonArray("sipCalculators").add(amount);
            return StubBackend.Response.json(answer);
        });
        backend.on("GET /IPMFCalculatorService.svc/SipTopUp/*", request -> {
            String[] p = request.path.substring(request.path.indexOf("/SipTopUp/") + 10).split("/");
            double monthly = Double.parseDouble(p[0]), years = Double.parseDouble(p[1]);
            double r = Double.parseDouble(p[2]) / 1200, topUp = Double.parseDouble(p[3]) / 100;
            double invested = 0, value = 0;
            for (int month = 0; month < 12 * years; month++) {
                double instalment = monthly * Math.pow(1 + topUp, month / 12);
                invested += instalment;
                value = (value + instalment) * (1 + r);
            }
            JsonObject result = new JsonObject();
            result.addProperty("firstValue", String.valueOf(Math.round(invested)));
            result.addProperty("secondValue", String.valueOf(Math.round(value)));
            result.addProperty("textOne", String.format("You invest Rs. %,d in all", Math.round(invested)));
            result.addProperty("textTwo", String.format("Your investment grows to Rs. %,d", Math.round(value)));
            result.addProperty("textThree", String.format("A gain of Rs. %,d", Math.round(value) - Math.round(invested)));
            JsonObject answer = new JsonObject();
            answer.add("results", new JsonArray());
            answer.getAsJsonArray("results").add(result);
            return StubBackend.Response.json(answer);
        });
        backend.on("GET /SIP/SIPCalculator/Calculate", request -> sipReturns(backend, request.query));
    }

    private static final java.time.format.DateTimeFormatter SIP_DATE =
            java.time.format.DateTimeFormatter.ofPattern("yyyy-MMM-d", java.util.Locale.ENGLISH);

    /**
     * The SIP return calculator: an instalment of SIPAmount every Period days (30 and 90: every
     * one and three months, on SIPDay when given) from FromDate to ToDate, in the scheme and in
     * its benchmark index at their stored NAVs, valued as on asOnDate. One record each for the
     * last 1, 3 and 5 years that the span covers and one since FromDate, with the money invested,
     * the value and the annual return (XIRR, %).
     */
    private static StubBackend.Response sipReturns(StubBackend backend, java.util.Map<String, String> q) {
        JsonObject scheme = row(backend.table("sipSchemes"), "schemeCode", q.get("SchemeCode"));
        JsonObject index = row(backend.table("sipBenchmarks"), "indexCode", q.get("indexcode"));
        if (scheme == null || index == null) {
            return StubBackend.Response.error(404, "no scheme " + q.get("SchemeCode") + " or index " + q.get("indexcode"));
        }
        java.time.LocalDate from = java.time.LocalDate.parse(q.get("FromDate"), SIP_DATE);
        java.time.LocalDate to = java.time.LocalDate.parse(q.get("ToDate"), SIP_DATE);
        java.time.LocalDate asOn = java.time.LocalDate.parse(q.get("asOnDate"), SIP_DATE);
        int period = Integer.parseInt(q.get("Period"));
        double amount = Double.parseDouble(q.get("SIPAmount"));
        JsonArray records = new JsonArray();
        for (int years : new int[] {1, 3, 5, 0}) {
            java.time.LocalDate start = years == 0 ? from : to.minusYears(years);
            if (start.isBefore(from)) {
                continue;
            }
            if (period >= 30 && q.containsKey("SIPDay")) {
                java.time.LocalDate onDay = start.withDayOfMonth(Integer.parseInt(q.get("SIPDay")));
                start = onDay.isBefore(start) ? onDay.plusMonths(1) : onDay;
            }
            List<java.time.LocalDate> dates = new ArrayList<>();
            for (int n = 0; ; n++) {
                java.time.LocalDate date = period >= 30 ? start.plusMonths((long) n * period / 30) : start.plusDays((long) n * period);
                if (date.isAfter(to) || date.isAfter(asOn)) {
                    break;
                }
                dates.add(date);
            }
            JsonObject record = new JsonObject();
            record.addProperty("period", years == 0 ? "Since " + q.get("FromDate") : years + (years == 1 ? " Year" : " Years"));
            record.addProperty("sipStartDate", dates.isEmpty() ? "" : SIP_DATE.format(dates.get(0)));
            record.addProperty("totalAmountInvested", String.valueOf(Math.round(amount * dates.size())));
            double[] schemeResult = sipValue(scheme, dates, amount, asOn);
            record.addProperty("schemeMarketValue", String.valueOf(Math.round(schemeResult[0])));
            record.addProperty("schemeSipReturn", String.format(java.util.Locale.ENGLISH, "%.2f", schemeResult[1]));
            double[] indexResult = sipValue(index, dates, amount, asOn);
            record.addProperty("benchmarkMarketValue", String.valueOf(Math.round(indexResult[0])));
            record.addProperty("benchmarkSipReturn", String.format(java.util.Locale.ENGLISH, "%.2f", indexResult[1]));
            records.add(record);
        }
        JsonObject report = new JsonObject();
        report.add("contents", records);
        JsonArray answer = new JsonArray();
        answer.add(report);
        return StubBackend.Response.json(answer);
    }

    /** The value as on asOn of the units that the instalments bought, and their XIRR in % a year. */
    private static double[] sipValue(JsonObject fund, List<java.time.LocalDate> dates, double amount, java.time.LocalDate asOn) {
        double units = 0;
        for (java.time.LocalDate date : dates) {
            units += amount / nav(fund, date);
        }
        double value = units * nav(fund, asOn);
        double low = -0.99, high = 10;
        for (int i = 0; i < 200 && !dates.isEmpty(); i++) {
            double rate = (low + high) / 2, grown = 0;
            for (java.time.LocalDate date : dates) {
                grown += amount * Math.pow(1 + rate, java.time.temporal.ChronoUnit.DAYS.between(date, asOn) / 365.0);
            }
            if (grown > value) {
                high = rate;
            } else {
                low = rate;
            }
        }
        return new double[] {value, dates.isEmpty() ? 0 : 100 * (low + high) / 2};
    }

    /** The fund's NAV on a date, growing geometrically between its stored [date, nav] points. */
    private static double nav(JsonObject fund, java.time.LocalDate date) {
        JsonArray points = fund.getAsJsonArray("navs");
        java.time.LocalDate previousDate = null;
        double previous = points.get(0).getAsJsonArray().get(1).getAsDouble();
        for (JsonElement point : points) {
            java.time.LocalDate pointDate = java.time.LocalDate.parse(point.getAsJsonArray().get(0).getAsString(), SIP_DATE);
            double pointNav = point.getAsJsonArray().get(1).getAsDouble();
            if (!date.isAfter(pointDate)) {
                return previousDate == null ? pointNav : previous * Math.pow(pointNav / previous,
                        (double) java.time.temporal.ChronoUnit.DAYS.between(previousDate, date)
                                / java.time.temporal.ChronoUnit.DAYS.between(previousDate, pointDate));
            }
            previousDate = pointDate;
            previous = pointNav;
        }
        return previous;
    }

    // ---- ui background parts: the daily refresh's calculator data ----

    /**
     * The SIP calculator's schemes and benchmark indices, which the daily refresh (UpdateService)
     * and the calculators fetch: the stored rows as one list each.
     */
    private static void background(StubBackend backend) {
        backend.onIfAbsent("GET /Schemes/GetScheme/Get", request -> {
            JsonObject schemes = new JsonObject();
            schemes.add("content", StubBackend.GSON.toJsonTree(backend.table("sipSchemes")));
            return StubBackend.Response.json(List.of(schemes));
        });
        backend.onIfAbsent("GET /Benchmark/ShowBenchmark/Show", request -> {
            JsonObject benchmarks = new JsonObject();
            benchmarks.add("indexes", StubBackend.GSON.toJsonTree(backend.table("sipBenchmarks")));
            return StubBackend.Response.json(List.of(benchmarks));
        });
    }

    /**
     * The content services: each keeps its items in a collection of the store, answered whole
     * ("GetAll.../{guid}"), newest first up to a count ("GetLatest...?count="), changed since a
     * .NET tick time ("Get...After?timeStamp="), and one item's description by id.
     */
    private static void content(StubBackend backend) {
        String[][] services = {
            // service, collection, all, latest, after, description (id parameter)
            {"IPMFNewsBucketService.svc", "newsBuckets", "GetNewsBucketList", null, null, null},
            {"IPMFFeedService.svc", "feeds", "GetAllFeeds", "GetLatestFeedList", "GetFeedsAfter", "GetDescription:id"},
            {"IPMFCRLiveNewsService.svc", "rssNews", "GetAllNews", "GetLatestMessags", "GetNewsAfter", "GetDescription:newsId"},
            {"IPMFNfoService.svc", "nfos", "GetAllNfo", "GetLatestNfoList", "GetNfoAfter", "GetDescription:id"},
            {"IPMFMessageService.svc", "messages", "GetAllMessages", "GetLatestMessags", "GetMessageAfter", null},
            {"IPMFRecommendationService.svc", "recommendations", "GetAllRecommendations", null, null, null},
            {"IPMFDebtQuantService.svc", "debtQuants", "GetAllFeeds", null, null, null},
            {"IPMFBucketService.svc", "mediaBuckets", "GetBuckets", null, null, null},
            {"IPMFMediaService.svc", "media", "GetAllMedia", "GetLatestMediaList", "GetMediasAfter", null},
            {"IPMFICNews.svc", "icNews", "GetAllFeeds", null, "GetFeedsAfterTimeStamp", "GetDescription:id"},
            {"IPMFICMediaService.svc", "icMedia", "GetAllMedia", null, "GetMediasAfterTimeStamp", null},
            {"IPMFBusinessSupportService.svc", "businessSupport", "GetAllBusinessSupport", null, null, null},
        };
        for (String[] service : services) {
            String base = "GET /" + service[0] + "/";
            List<JsonObject> table = backend.table(service[1]);
            // Where a service serves descriptions by id, its lists leave them out.
            boolean brief = service[5] != null;
            backend.on(base + service[2] + "/*", request -> StubBackend.Response.json(
                    listed(withFileUrls(request, table, Long.MIN_VALUE, Integer.MAX_VALUE), brief)));
            if (service[3] != null) {
                backend.on(base + service[3], request -> StubBackend.Response.json(
                        listed(withFileUrls(request, table, Long.MIN_VALUE, Integer.parseInt(request.param("count"))), brief)));
            }
            if (service[4] != null) {
                backend.on(base + service[4], request -> StubBackend.Response.json(listed(withFileUrls(request, table,
                        Long.parseLong(request.param("timeStamp")), request.param("count") == null ? Integer.MAX_VALUE : Integer.parseInt(request.param("count"))), brief)));
            }
            if (service[5] != null) {
                String[] description = service[5].split(":");
                backend.on(base + description[0], request -> {
                    JsonObject item = row(table, "id", request.param(description[1]));
                    return item == null ? StubBackend.Response.error(404, "no item " + request.param(description[1]))
                            : StubBackend.Response.json(StubBackend.GSON.toJson(item.get("description").getAsString()));
                });
            }
        }
        // IsQuantChanged/{guid}/{tick time of the app's copy}: whether the debt quants changed since.
        backend.on("GET /IPMFDebtQuantService.svc/IsQuantChanged/*", request -> {
            String[] parts = request.path.split("/");
            long since = Long.parseLong(parts[parts.length - 1]);
            return StubBackend.Response.json(String.valueOf(!withFileUrls(request, backend.table("debtQuants"), since, 1).isEmpty()));
        });
        backend.on("GET /IPMFPopUpMessageService.svc/GetPopUpMessage/*", request -> {
            JsonObject message = row(backend.table("popUpMessages"), "key", request.path.substring(request.path.lastIndexOf('/') + 1));
            return message == null ? StubBackend.Response.error(404, "no message") : StubBackend.Response.json(StubBackend.GSON.toJson(message.get("message").getAsString()));
        });
        backend.on("GET /IPMFBusinessSupportService.svc/GetElementById", request -> {
            synchronized (backend.table("businessSupport")) {
                for (JsonObject item : backend.table("businessSupport")) {
                    if (item.get("Id").getAsDouble() == Double.parseDouble(request.param("id"))) {
                        return StubBackend.Response.json(withFileUrls(request, item.deepCopy()));
                    }
                }
            }
            return StubBackend.Response.error(404, "no item " + request.param("id"));
        });
        onDoubleSlash(backend, "GET", "/IPMFMessageService.svc/GetReferMessages/*", request -> StubBackend.Response.json(backend.table("referMessages")));
    }

    /**
     * Events ("events") and their gallery images ("eventImages", with eventId, likeCount and the
     * guids that liked each in "likedBy").
     */
    private static void events(StubBackend backend) {
        List<JsonObject> events = backend.table("events");
        List<JsonObject> images = backend.table("eventImages");
        backend.on("GET /IPMFEventService.svc/GetAllEvents", request -> StubBackend.Response.json(withFileUrls(request, events, Long.MIN_VALUE, Integer.MAX_VALUE)));
        backend.on("GET /IPMFEventService.svc/GetEventsAfter", request -> StubBackend.Response.json(
                withFileUrls(request, events, Long.parseLong(request.param("timeStamp")), Integer.MAX_VALUE)));
        onDoubleSlash(backend, "GET", "/IPMFEventService.svc/GetEventInfo", request -> StubBackend.Response.json(
                imagesOf(request, images, request.param("id"), Long.MIN_VALUE)));
        backend.on("GET /IPMFEventService.svc/GetEventImagesAfter", request -> StubBackend.Response.json(
                imagesOf(request, images, request.param("eventid"), Long.parseLong(request.param("timeStamp")))));
        onDoubleSlash(backend, "GET", "/IPMFEventService.svc/GetEventById", request -> {
            JsonObject event = row(events, "id", request.param("id"));
            return event == null ? StubBackend.Response.error(404, "no event") : StubBackend.Response.json(withFileUrls(request, event.deepCopy()));
        });
        onDoubleSlash(backend, "GET", "/IPMFEventService.svc/GetEventImageInfo", request -> {
            JsonObject image = row(images, "imageId", request.param("id"));
            return image == null ? StubBackend.Response.error(404, "no image") : StubBackend.Response.json(imagesOf(request, List.of(image), image.get("eventId").getAsString(), Long.MIN_VALUE).get(0));
        });
        // A user likes an image once; the answer is the image's like count.
        backend.on("POST /IPMFEventService.svc/UpdateImageLikeCount", request -> {
            JsonObject image = row(images, "imageId", request.param("imageId"));
            if (image == null) {
                return StubBackend.Response.error(404, "no image " + request.param("imageId"));
            }
            synchronized (image) {
                if (!image.has("likedBy")) {
                    image.add("likedBy", new JsonArray());
                }
                com.google.gson.JsonPrimitive guid = new com.google.gson.JsonPrimitive(request.param("guid"));
                if (!image.getAsJsonArray("likedBy").contains(guid)) {
                    image.getAsJsonArray("likedBy").add(guid);
                    image.addProperty("likeCount", image.get("likeCount").getAsInt() + 1);
                }
            }
            JsonObject status = new JsonObject();
            status.addProperty("likeCount", image.get("likeCount").getAsLong());
            return StubBackend.Response.json(status);
        });
    }

    private static JsonArray imagesOf(StubBackend.Request request, List<JsonObject> images, String eventId, long after) {
        JsonArray result = new JsonArray();
        for (JsonElement e : withFileUrls(request, images, after, Integer.MAX_VALUE)) {
            JsonObject image = e.getAsJsonObject();
            if (image.get("eventId").getAsString().equals(eventId)) {
                boolean liked = image.has("likedBy") && image.getAsJsonArray("likedBy").contains(new com.google.gson.JsonPrimitive(String.valueOf(request.param("guid"))));
                image.remove("likedBy");
                image.addProperty("liked", liked);
                result.add(image);
            }
        }
        return result;
    }

    /**
     * The quiz ("quizzes": id, title, startDate, endDate in ticks, questions with their answers)
     * and the users' submissions ("quizSubmissions"). While a quiz runs its questions go out
     * without answers (status 1, or 5 once the user has submitted); after its end, with the
     * answers and the user's own (status 2); with no quiz running, status 0.
     */
    private static void quiz(StubBackend backend) {
        backend.on("GET /IPMFQuizAndPollService.svc/Quiz_V1/*", request -> {
            String guid = request.path.substring(request.path.lastIndexOf('/') + 1);
            long now = ticks(System.currentTimeMillis());
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 0);
            answer.addProperty("IsUserSubmitted", 0);
            synchronized (backend.table("quizzes")) {
                for (JsonObject quiz : backend.table("quizzes")) {
                    if (quiz.get("startDate").getAsLong() > now) {
                        continue;
                    }
                    JsonObject submission = submission(backend, quiz.get("id").getAsInt(), guid);
                    boolean ended = quiz.get("endDate").getAsLong() <= now;
                    JsonArray questions = quiz.getAsJsonArray("questions").deepCopy();
                    for (JsonElement q : questions) {
                        JsonObject question = q.getAsJsonObject();
                        if (!ended) {
                            question.remove("answer");
                        } else if (submission != null) {
                            question.addProperty("userAnswer", userAnswer(submission, question.get("id").getAsInt()));
                        }
                    }
                    JsonObject about = quiz.deepCopy();
                    about.remove("questions");
                    answer.addProperty("status", ended ? 2 : submission != null ? 5 : 1);
                    answer.addProperty("IsUserSubmitted", submission != null ? 1 : 0);
                    answer.add("questionList", questions);
                    answer.add("quiz", about);
                }
            }
            return StubBackend.Response.json(answer);
        });
        // A submission is scored against the answers and acknowledged (1, results on the end
        // date); a second one from the same user is refused (-2).
        backend.on("POST /IPMFQuizAndPollService.svc/SubmitQuiz_V1", request -> {
            JsonObject body = request.json();
            JsonObject quiz = row(backend.table("quizzes"), "id", body.get("quizId").getAsString());
            JsonObject result = new JsonObject();
            if (quiz == null || quiz.get("endDate").getAsLong() <= ticks(System.currentTimeMillis())) {
                return StubBackend.Response.error(400, "no running quiz " + body.get("quizId"));
            }
            if (submission(backend, quiz.get("id").getAsInt(), body.get("guid").getAsString()) != null) {
                result.addProperty("status", -2);
                return StubBackend.Response.json(result);
            }
            body.addProperty("score", score(quiz, body));
            backend.table("quizSubmissions").add(body);
            result.addProperty("status", 1);
            result.addProperty("score", body.get("score").getAsString());
            return StubBackend.Response.json(result);
        });
        backend.on("POST /IPMFQuizAndPollService.svc/QuizResult", request -> {
            JsonObject body = request.json();
            JsonObject submission = submission(backend, body.get("quizId").getAsInt(), body.get("guid").getAsString());
            if (submission == null) {
                return StubBackend.Response.error(404, "no submission");
            }
            // 3 all right, 4 none right, 0 in between.
            JsonObject quiz = row(backend.table("quizzes"), "id", body.get("quizId").getAsString());
            int score = submission.get("score").getAsInt();
            JsonObject result = new JsonObject();
            result.addProperty("status", score == quiz.getAsJsonArray("questions").size() ? 3 : score == 0 ? 4 : 0);
            result.addProperty("score", String.valueOf(score));
            return StubBackend.Response.json(result);
        });
    }

    private static JsonObject submission(StubBackend backend, int quizId, String guid) {
        synchronized (backend.table("quizSubmissions")) {
            for (JsonObject s : backend.table("quizSubmissions")) {
                if (s.get("quizId").getAsInt() == quizId && s.get("guid").getAsString().equals(guid)) {
                    return s;
                }
            }
        }
        return null;
    }

    private static String userAnswer(JsonObject submission, int questionId) {
        for (JsonElement a : submission.getAsJsonArray("answerList")) {
            if (a.getAsJsonObject().get("questionId").getAsInt() == questionId && a.getAsJsonObject().has("answer")) {
                return a.getAsJsonObject().get("answer").getAsString();
            }
        }
        return "";
    }

    /** The number of questions answered right. */
    private static int score(JsonObject quiz, JsonObject submission) {
        int score = 0;
        for (JsonElement q : quiz.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            if (question.get("answer").getAsString().equalsIgnoreCase(userAnswer(submission, question.get("id").getAsInt()))) {
                score++;
            }
        }
        return score;
    }

    /**
     * The rows changed after the given tick time (by "lastUpdate"), newest first, at most count,
     * with the stored files' paths ("/files/...") as absolute URLs.
     */
    static JsonArray withFileUrls(StubBackend.Request request, List<JsonObject> rows, long after, int count) {
        List<JsonObject> selected = new ArrayList<>();
        synchronized (rows) {
            for (JsonObject row : rows) {
                if (!row.has("lastUpdate") || row.get("lastUpdate").getAsLong() > after) {
                    selected.add(row);
                }
            }
        }
        selected.sort((a, b) -> Long.compare(b.has("lastUpdate") ? b.get("lastUpdate").getAsLong() : 0, a.has("lastUpdate") ? a.get("lastUpdate").getAsLong() : 0));
        JsonArray result = new JsonArray();
        for (JsonObject row : selected.subList(0, Math.min(count, selected.size()))) {
            result.add(withFileUrls(request, row.deepCopy()));
        }
        return result;
    }

    private static JsonArray listed(JsonArray items, boolean withoutDescription) {
        if (withoutDescription) {
            for (JsonElement item : items) {
                item.getAsJsonObject().remove("description");
            }
        }
        return items;
    }

    private static JsonElement withFileUrls(StubBackend.Request request, JsonElement value) {
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString() && value.getAsString().startsWith("/files/")) {
            return new com.google.gson.JsonPrimitive(fileUrl(request, value.getAsString()));
        }
        if (value.isJsonArray()) {
            JsonArray a = value.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, withFileUrls(request, a.get(i)));
            }
        } else if (value.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> e : value.getAsJsonObject().entrySet()) {
                e.setValue(withFileUrls(request, e.getValue()));
            }
        }
        return value;
    }

    /**
     * Home: banners and categories for the user type ("userTypes" of each row: 0 distributor,
     * 1 investor), the about and disclaimer pages ("pages" by name), the call centre, what's new
     * links and the app's usage log.
     */
    private static void home(StubBackend backend) {
        backend.on("GET /IPMFBannerService.svc/GetBanners", request -> {
            JsonArray banners = new JsonArray();
            for (JsonObject row : forUserType(backend.table("banners"), request.param("ut"))) {
                JsonObject banner = row.deepCopy();
                banner.remove("userTypes");
                // An offer window given in days around today goes out in ticks, like the fixed ones.
                if (banner.has("nfoStartDaysAgo")) {
                    long now = System.currentTimeMillis();
                    banner.addProperty("nfoStartDate", ticks(now - banner.remove("nfoStartDaysAgo").getAsLong() * 86_400_000L));
                    banner.addProperty("nfoEndDate", ticks(now + banner.remove("nfoEndsInDays").getAsLong() * 86_400_000L));
                }
                banners.add(withFileUrls(request, banner));
            }
            return StubBackend.Response.json(banners);
        });
        backend.on("GET /IPMFBannerService.svc/GetHomeCategories_v1", request -> {
            JsonArray categories = new JsonArray();
            for (JsonObject row : forUserType(backend.table("homeCategories"), request.param("userType"))) {
                JsonObject category = row.deepCopy();
                category.remove("userTypes");
                categories.add(category);
            }
            return StubBackend.Response.json(categories);
        });
        backend.on("GET /IPMFInfoService.svc/About/*", request -> page(backend, "about"));
        backend.on("GET /IPMFInfoService.svc/Disclaimer/*", request -> page(backend, "disclaimer"));
        // IsAboutChanged/{guid}/{timestamp}/{1 about, 2 disclaimer}: newer than the app's copy?
        backend.on("GET /IPMFInfoService.svc/IsAboutChanged/*", request -> {
            String[] parts = request.path.split("/");
            JsonObject page = row(backend.table("pages"), "name", parts[parts.length - 1].equals("1") ? "about" : "disclaimer");
            return StubBackend.Response.json(String.valueOf(page.get("lastUpdate").getAsLong() > Long.parseLong(parts[parts.length - 2])));
        });
        backend.on("GET /IPMFInfoService.svc/CallCenterInfo/*", request -> StubBackend.Response.json(backend.table("callCenter").get(0)));
        // A call back request from touch call: stored for the call centre, answered with its number.
        backend.on("POST /IPMFMailService.svc/*", request -> {
            JsonObject callBack = request.json();
            callBack.addProperty("guid", request.path.split("/")[2]);
            List<JsonObject> requests = backend.table("callBackRequests");
            synchronized (requests) {
                callBack.addProperty("id", requests.size() + 1);
                requests.add(callBack);
            }
            return StubBackend.Response.json(StubBackend.GSON.toJson(callBack.get("id").getAsString()));
        });
        onDoubleSlash(backend, "GET", "/IPMFWhatsNewService.svc/GetWhatsNewLink", request -> StubBackend.Response.json(
                withFileUrls(request, backend.table("whatsNew"), Long.MIN_VALUE, Integer.MAX_VALUE)));
        // Each usage event is stored and answered with its id.
        backend.on("POST /IPMFAnalyticLogService.svc/Log", request -> {
            JsonObject event = request.json();
            List<JsonObject> log = backend.table("analyticsLog");
            synchronized (log) {
                event.addProperty("id", log.size() + 1);
                log.add(event);
            }
            return StubBackend.Response.json(StubBackend.GSON.toJson(event.get("id").getAsString()));
        });
    }

    private static List<JsonObject> forUserType(List<JsonObject> rows, String userType) {
        List<JsonObject> result = new ArrayList<>();
        synchronized (rows) {
            for (JsonObject row : rows) {
                for (JsonElement type : row.getAsJsonArray("userTypes")) {
                    if (type.getAsString().equals(userType)) {
                        result.add(row);
                    }
                }
            }
        }
        return result;
    }

    private static StubBackend.Response page(StubBackend backend, String name) {
        JsonObject page = row(backend.table("pages"), "name", name);
        JsonObject entry = new JsonObject();
        entry.addProperty("content", page.get("content").getAsString());
        entry.addProperty("lastUpdate", page.get("lastUpdate").getAsLong());
        return StubBackend.Response.json(entry);
    }

    /**
     * Registers a route that the app calls with a doubled slash after the host ("host//Service.svc/
     * Method"): the HTTP server reads "//Service.svc" as an authority and hands on only "/Method".
     */
    private static void onDoubleSlash(StubBackend backend, String method, String route, StubBackend.Handler handler) {
        backend.on(method + " " + route, handler);
        backend.on(method + " " + route.substring(route.indexOf('/', 1)), handler);
    }

    static JsonObject row(List<JsonObject> rows, String field, String value) {
        synchronized (rows) {
            for (JsonObject row : rows) {
                if (row.has(field) && row.get(field).getAsString().equals(value)) {
                    return row;
                }
            }
        }
        return null;
    }

    /** A stored file's path as the absolute URL the app downloads it from. */
    static String fileUrl(StubBackend.Request request, String path) {
        return "http://" + request.headers.get("host") + path;
    }

    /** A time as the .NET tick count in which the server sends dates. */
    static long ticks(long millis) {
        return millis * 10_000L + 621_355_968_000_000_000L;
    }

    /** Start and registration: version check, regions, OTP registration, server time, referral. */
    private static void registration(StubBackend backend) {
        // An update is offered while the app's version is below the latest one stored.
        backend.on("GET /IPMFInfoService.svc/IsValidappVersion", request -> {
            for (JsonObject v : backend.table("appVersions")) {
                if (v.get("appName").getAsString().equals(request.param("appName"))
                        && v.get("osType").getAsString().equalsIgnoreCase(request.param("osType"))
                        && compareVersions(request.param("appVersion"), v.get("latestVersion").getAsString()) < 0) {
                    JsonObject answer = new JsonObject();
                    answer.addProperty("message", v.get("message").getAsString());
                    return StubBackend.Response.json(answer);
                }
            }
            return StubBackend.Response.json("null");
        });
        backend.on("GET /IPMFRegionsService.svc/GetRegions", request -> StubBackend.Response.json(backend.table("regions")));
        // The first step stores the details with a new GUID and an OTP (sent by SMS on a device).
        backend.on("POST /IPMFRegistrationService.svc/InitRegister_V4", request -> {
            JsonObject body = request.json();
            JsonObject user = new JsonObject();
            for (String field : new String[] {"userType", "name", "mobNum", "emailId", "arnNo", "cityName", "stateName", "countryCode"}) {
                user.addProperty(field, decrypt(body, field));
            }
            user.addProperty("deviceId", decrypt(body, "guid"));
            user.addProperty("regId", CoreHandlers.rsaDecryptChunks(body.has("regId") ? body.get("regId").getAsString() : ""));
            user.addProperty("isRm", body.has("is_RM") ? body.get("is_RM").getAsInt() : 0);
            if (user.get("name").getAsString().isEmpty() || user.get("mobNum").getAsString().isEmpty()) {
                return StubBackend.Response.error(400, "name and mobile number are required");
            }
            user.addProperty("guid", UUID.randomUUID().toString());
            user.addProperty("otp", String.format("%06d", RANDOM.nextInt(1_000_000)));
            user.addProperty("registered", false);
            backend.table("users").add(user);
            return StubBackend.Response.json(StubBackend.GSON.toJson(user.get("guid").getAsString()));
        });
        // The second step marks the user registered when the OTP matches; the answer carries the
        // OTP that was sent, coded as vSecrete, which the app checks the entered one against.
        backend.on("POST /IPMFRegistrationService.svc/CompleteRegister_V5", request -> {
            JsonObject body = request.json();
            JsonObject user = findUser(backend, decrypt(body, "guid"));
            if (user == null) {
                return StubBackend.Response.error(404, "unknown registration");
            }
            String otp = user.get("otp").getAsString();
            if (otp.equals(decrypt(body, "otpNo"))) {
                user.addProperty("registered", true);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("vSecrete", codeOtp(otp));
            return StubBackend.Response.json(answer);
        });
        // A new push token for the device of a stored registration.
        backend.on("POST /IPMFRegistrationService.svc/UpdateRegister", request -> {
            JsonObject user = findUser(backend, request.param("guid"));
            if (user != null) {
                user.addProperty("regId", request.param("regId"));
            }
            JsonObject token = new JsonObject();
            token.addProperty("guid", request.param("guid"));
            token.addProperty("regId", request.param("regId"));
            backend.table("deviceTokens").add(token);
            return StubBackend.Response.json(StubBackend.GSON.toJson(request.param("guid")));
        });
        // A registered user's new name and e-mail, answered with the user's number (0: unknown user).
        backend.on("POST /IPMFRegistrationService.svc/UpdateBasicInfo", request -> {
            JsonObject user = findUser(backend, request.param("guid"));
            if (user == null) {
                return StubBackend.Response.json(StubBackend.GSON.toJson("0"));
            }
            user.addProperty("name", request.param("name"));
            user.addProperty("emailId", request.param("emailId"));
            return StubBackend.Response.json(StubBackend.GSON.toJson(String.valueOf(backend.table("users").indexOf(user) + 1)));
        });
        // An existing user's details after an app update (type, region, ARN), answered "1", or "0" for an unknown user.
        backend.on("POST /IPMFRegistrationService.svc/UpdateUserInfo", request -> {
            JsonObject user = findUser(backend, request.param("guid"));
            if (user == null) {
                return StubBackend.Response.json(StubBackend.GSON.toJson("0"));
            }
            for (String field : new String[] {"userType", "name", "emailId", "arnNo", "cityName", "stateName"}) {
                user.addProperty(field, request.param(field));
            }
            return StubBackend.Response.json(StubBackend.GSON.toJson("1"));
        });
        // A registered user's new ARN.
        backend.on("GET /IPMFRegistrationService.svc/UpdateARN", request -> {
            JsonObject user = findUser(backend, request.param("guid"));
            if (user == null || request.param("ARN") == null || request.param("ARN").isEmpty()) {
                return StubBackend.Response.error(400, "unknown user or empty ARN");
            }
            user.addProperty("arnNo", request.param("ARN"));
            return StubBackend.Response.json("1");
        });
        backend.on("GET /IPMFInfoService.svc/GetServerTime/*", request -> StubBackend.Response.json(String.valueOf(ticks(System.currentTimeMillis()))));
        // The distributor who referred the new user, when the referrer is a registered distributor.
        backend.on("POST /IPMFRegistrationService.svc/ReferAndEarn_V2", request -> {
            JsonObject referrer = findUser(backend, request.param("referrerGuid"));
            if (referrer == null || !"0".equals(referrer.get("userType").getAsString())) {
                return StubBackend.Response.json("null");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("name", referrer.get("name").getAsString());
            answer.addProperty("arn", referrer.get("arnNo").getAsString());
            return StubBackend.Response.json(answer);
        });
    }

    static JsonObject findUser(StubBackend backend, String guid) {
        synchronized (backend.table("users")) {
            for (JsonObject user : backend.table("users")) {
                if (user.get("guid").getAsString().equals(guid)) {
                    return user;
                }
            }
        }
        return null;
    }

    /** vSecrete: 32 random letters, the first two code letters, 32 more, then the rest; reversed digits. */
    private static String codeOtp(String otp) {
        StringBuilder letters = new StringBuilder();
        for (int i = otp.length() - 1; i >= 0; i--) {
            letters.append(OTP_CODE_LETTERS.charAt(otp.charAt(i) - '0'));
        }
        return randomLetters(32) + letters.substring(0, 2) + randomLetters(32) + letters.substring(2);
    }

    private static String randomLetters(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append((char) ('a' + RANDOM.nextInt(26)));
        }
        return s.toString();
    }

    /** A field encrypted with the app's RSA key, in plain text ("" when absent or empty). */
    private static String decrypt(JsonObject body, String field) throws Exception {
        JsonElement e = body.get(field);
        if (e == null || e.isJsonNull() || e.getAsString().isEmpty()) {
            return "";
        }
        return CoreHandlers.rsaDecrypt(e.getAsString(), false);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
