package com.obveria.api;

/**
 * The signed-in user's profile. birthDate is "yyyy-MM-dd", createdAt (when the account was made)
 * "yyyy-MM-dd HH:mm:ss"; goal is a sub-objective id; pathologies a comma list of ids, e.g. "9,2".
 * The sport profile adds height (cm), matherials (comma list of material ids), trainigPlace,
 * trainingDays (comma list of week days, 1 = Monday) and workoutDuration (minutes).
 */
public class Profile {

    private Long id;

    private String name;

    private String lastName;

    private String email;

    private String photo;

    private String gender;

    private String birthDate;

    private Integer goal;

    private String pathologies;

    private float weight;

    private Float height;

    private String matherials;

    private Integer trainigPlace;

    private String trainingDays;

    private Integer workoutDuration;

    private String createdAt;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthdate() {
        return birthDate;
    }

    public Integer getGoal() {
        return goal;
    }

    public String getPathologies() {
        return pathologies;
    }

    public float getWeight() {
        return weight;
    }

    public Float getHeight() {
        return height;
    }

    public String getMaterials() {
        return matherials;
    }

    public Integer getTrainingPlace() {
        return trainigPlace;
    }

    public String getTrainingDays() {
        return trainingDays;
    }

    public Integer getWorkoutDuration() {
        return workoutDuration;
    }

    public String getCreatedAt() {
        return createdAt;
    }
}
