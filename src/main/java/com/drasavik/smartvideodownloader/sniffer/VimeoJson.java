/*
 * A plain mutable data holder nested three levels deep: a request holds files, files hold a list
 * of progressive entries, and each entry pairs a url with a quality string. Readers reach the
 * entries through getRequest().getFiles().getProgressive(), and no level checks for null, so any
 * step can be null.
 */
package com.drasavik.smartvideodownloader.sniffer;

import java.util.List;

public class VimeoJson {
    private RequestDTO request;

    public VimeoJson(RequestDTO request) {
        this.request = request;
    }

    public RequestDTO getRequest() {
        return request;
    }

    public void setRequest(RequestDTO request) {
        this.request = request;
    }

    public static class RequestDTO {
        private FilesDTO files;

        public RequestDTO(FilesDTO files) {
            this.files = files;
        }

        public FilesDTO getFiles() {
            return files;
        }

        public void setFiles(FilesDTO files) {
            this.files = files;
        }

        public static class FilesDTO {
            /**
             * The getter returns this same list reference and the setter replaces it, so changes
             * made to the returned list show up in this object.
             */
            private List<ProgressiveDTO> progressive;

            public FilesDTO(List<ProgressiveDTO> progressive) {
                this.progressive = progressive;
            }

            public List<ProgressiveDTO> getProgressive() {
                return progressive;
            }

            public void setProgressive(List<ProgressiveDTO> progressive) {
                this.progressive = progressive;
            }

            /**
             * One playable source, given as a url and a quality label; both are free-form strings
             * with no format check.
             */
            public static class ProgressiveDTO {
                private String url;
                private String quality;

                public ProgressiveDTO(String url, String quality) {
                    this.url = url;
                    this.quality = quality;
                }

                public String getQuality() {
                    return quality;
                }

                public String getUrl() {
                    return url;
                }

                public void setQuality(String quality) {
                    this.quality = quality;
                }

                public void setUrl(String url) {
                    this.url = url;
                }
            }
        }
    }
}
