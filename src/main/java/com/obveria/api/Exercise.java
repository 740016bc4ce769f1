package com.obveria.api;

import java.io.Serializable;
import java.util.List;

/**
 * An exercise of a session; id -1 marks the end page of a circuit. Its video is played by
 * provider ("youtube", ...) and link. tiempo is its duration in seconds; a circuit lists its
 * exercises in circuito and repeats them series times.
 */
public class Exercise implements Serializable {

    private int id;

    private int detailId;

    private String nombre;

    private String imagen;

    private String intruciones;

    private List<Exercise> ejerciciosAlternativos;

    private Video video;

    private int tiempo;

    private int series;

    private List<Exercise> circuito;

    public int getId() {
        return id;
    }

    public int getDetailId() {
        return detailId;
    }

    public String getNombre() {
        return nombre;
    }

    public String getImagen() {
        return imagen;
    }

    public String getIntruciones() {
        return intruciones;
    }

    public List<Exercise> getEjerciciosAlternativos() {
        return ejerciciosAlternativos;
    }

    public Video getVideo() {
        return video;
    }

    public int getTiempo() {
        return tiempo;
    }

    public int getSeries() {
        return series;
    }

    public List<Exercise> getCircuito() {
        return circuito;
    }

    public static class Video implements Serializable {

        private String enlace;

        private String proveedor;

        public String getEnlace() {
            return enlace;
        }

        public String getProveedor() {
            return proveedor;
        }
    }
}
